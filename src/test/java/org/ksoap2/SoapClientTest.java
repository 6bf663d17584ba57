/*
 * Calls the server replacement through the ksoap2 client the way the app does and checks three
 * kinds of answer: a .NET DataSet whose rows sit inside a diffgram, plain string results read from
 * the body or as a primitive response, and a fault surfacing as an IOException. The call helper
 * fixes the envelope settings shared by the first and last tests.
 */
package org.ksoap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import talbedor.vtmag.ServerTest;

/** The SOAP client replacement against the server replacement, as the app's screens call it. */
public class SoapClientTest extends ServerTest {
	/**
	 * Serves both as the request namespace and as the server's base URL; the port matches
	 * ServerTest.URL.
	 */
	static final String NAMESPACE = "http://127.0.0.1:8642/";

	SoapSerializationEnvelope call(SoapObject request) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		new HttpTransportSE(NAMESPACE + "service.asmx").call(NAMESPACE + "action", envelope);
		return envelope;
	}

	@Test
	public void dataSetRowsComeBackThroughTheDiffgram() throws Exception {
		SoapObject result = (SoapObject) call(new SoapObject(NAMESPACE, "GetPublicationsByPublisherID").addProperty("publisherID", 12)).getResponse();

		// Property 1 of the result is the diffgram and its first child holds the table rows, as
		// the by-name check at the end confirms.
		SoapObject rows = (SoapObject) ((SoapObject) result.getProperty(1)).getProperty(0);
		assertEquals(1, rows.getPropertyCount());
		SoapObject row = (SoapObject) rows.getProperty(0);
		assertEquals("201", row.getPrimitivePropertySafelyAsString("publicationID"));
		assertEquals("Harbour Edition", row.getPrimitivePropertySafelyAsString("publicationTitle"));
		// A missing column reads as an empty string rather than throwing.
		assertEquals("", row.getPrimitivePropertySafelyAsString("NoSuchColumn"));
		assertEquals(rows, ((SoapObject) result.getProperty("diffgram")).getProperty(0));
	}

	@Test
	public void stringParametersAndResultsKeepTheirText() throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, "SignInToGetUserID").addProperty("UserEmail", "editor@harbour.test").addProperty("UserPassword", "harbour-2026");
		SoapObject body = (SoapObject) call(request).bodyIn;
		assertEquals("12", body.getProperty(0).toString());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(new SoapObject(NAMESPACE, "LastUpdateDateTime").addProperty("PublisherID", "12"));
		// Here the SOAPAction is the namespace plus the method name, unlike the fixed one used in
		// call.
		new HttpTransportSE(NAMESPACE + "service.asmx").call(NAMESPACE + "LastUpdateDateTime", envelope);
		assertEquals("{\"Timestamp\":\"2026-11-20 18:30:00\"}", ((SoapPrimitive) envelope.getResponse()).toString());
	}

	@Test
	public void aFaultThrows() throws Exception {
		try {
			// An unknown method must raise an IOException; reaching fail means the call returned
			// normally.
			call(new SoapObject(NAMESPACE, "NoSuchMethod"));
			fail();
		} catch (java.io.IOException expected) {
		}
	}
}
