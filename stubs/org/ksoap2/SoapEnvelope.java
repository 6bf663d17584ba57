/*
 * Replacement for the ksoap2 SOAP client (not served by any registry here): the envelope that
 * carries a request out and the parsed reply back.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}
}
