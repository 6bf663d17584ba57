/*
 * Wraps two calls to a .NET-style SOAP service, each taking a publication ID and returning table
 * rows as lists of strings. Each public Get method starts a background task, blocks on it with
 * get(), then returns the field list that the task filled in doInBackground. Both tasks read
 * NAMESPACE and talbedor_webservice_url from the outer object, form the SOAP action by joining
 * namespace and method name, and walk the rows under the diffgram's first child. Rows are only
 * ever appended, so each list also keeps rows from earlier calls.
 */
package com.bralevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.artifex.mupdf.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches page and article listings for one publication from a SOAP service. NAMESPACE and
 * talbedor_webservice_url start empty and must be set before either Get method runs.
 */
public class Articles extends Activity {
	public String NAMESPACE = "";
	public String talbedor_webservice_url = "";
	
	/**
	 * These names serve both as the request element name and, after NAMESPACE, as the SOAP action,
	 * so they must match the service operations exactly.
	 */
	String webServiceMethod1 = "GetPagesWithArticleIDsByPubID";
	String webServiceMethod2 = "GetArticleIDsByPubID";
	 
	public int pubid;
	               
	/**
	 * Each inner list is one row ordered PageNumber, PageTitle, ArticleID; it is filled on the
	 * task's worker thread and read only after get() returns.
	 */
	ArrayList<ArrayList<String>> arrayListGetPagesWithArticleIDsByPubID= new ArrayList<ArrayList<String>>();
	/**
	 * Each inner list is one row ordered article_id, article_title.
	 */
	ArrayList<ArrayList<String>> arrayListGetArticleIDsByPubID	= new ArrayList<ArrayList<String>>();

	ParsingAsyncTaskGetPagesWithArticleIDsByPubID GetPagesWithArticleIDAsyncTask;
	ParsingAsyncTaskGetArticleIDsByPubID GetArticleIDsByPubIDAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	//////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////
	//METHOD TO GET PAGES WITH ARTICLE IDS FROM PUB ID ///////////
	//////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////
	public ArrayList<ArrayList<String>> GetPagesWithArticleIDsByPubID(int pubid){
		try {
			Log.d("articles", "GetPagesWithArticleIDsByPubID pubid  :: "+pubid);

			GetPagesWithArticleIDAsyncTask	= new ParsingAsyncTaskGetPagesWithArticleIDsByPubID();
			// get() holds the calling thread until doInBackground ends, so the list is complete on
			// return; on interruption or failure the list is returned as it stands, possibly
			// empty.
			GetPagesWithArticleIDAsyncTask.execute(Integer.toString(pubid)).get();

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		return arrayListGetPagesWithArticleIDsByPubID; 
	}
	
	private class ParsingAsyncTaskGetPagesWithArticleIDsByPubID extends AsyncTask<String, Integer, String> {
		private String returnString="no";
		String pub_ID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) { 
			pub_ID = params[0];
			// Create SOAP request
			String SOAP_ACTION = NAMESPACE+webServiceMethod1;
			SoapObject request = new SoapObject(NAMESPACE, webServiceMethod1);
			// Sent as an int under the name pubID, which must match the service parameter name.
			request.addProperty("pubID", Integer.parseInt(pub_ID));

			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Makes ksoap2 encode the request in the form .NET services expect.
			envelope.dotNet = true;

			try {
				// Create transport
				HttpTransportSE androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				// Keeps the raw request and response text on the transport for inspection.
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// Get response
				SoapObject response = (SoapObject) envelope.getResponse();
				// A DataSet result comes back as a diffgram; its first child holds the table, and
				// each of that child's properties is one row.
				SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
				SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
				
				int size = dataSet.getPropertyCount(); //return the search result count i.e. number of rows returned
				for (int i = 0; i < size; i++) {
					SoapObject row	= (SoapObject)dataSet.getProperty(i);
					PropertyInfo pi;
					// These defaults stand when a column is absent, e.g. a row without PageTitle
					// yields [PageNumber, "-", ArticleID].
					String PageNumber 	= "0";
					String PageTitle 	= "-";
					String ArticleID 	= "0";
					// Columns are matched by name rather than position, so their order in the
					// response does not matter; a repeated name keeps its last value.
					for (int j = 0; j < row.getPropertyCount(); j++) {
						pi			= new PropertyInfo();
						row.getPropertyInfo(j, pi);
						if (pi.name.toString().equals("PageNumber"))  PageNumber = pi.getValue().toString(); 
						if (pi.name.toString().equals("PageTitle"))   PageTitle = pi.getValue().toString();
						if (pi.name.toString().equals("ArticleID"))   ArticleID = pi.getValue().toString();
					} 
					ArrayList<String> tmpList = new ArrayList<String>();
					tmpList.add(PageNumber);
					tmpList.add(PageTitle);
					tmpList.add(ArticleID);
					arrayListGetPagesWithArticleIDsByPubID.add(tmpList); 
				}
			} catch (Exception e) { 
					// Any failure, such as a missing diffgram or a failed cast, stops the loop,
					// but rows already added stay in the list.
					e.printStackTrace(); 
				}
			// Always "no"; callers use the field list, not this value.
			return returnString;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			// A cancelled task skips the base post-execute step.
			if (isCancelled()) { 
				// do nothing 
			} else {
				super.onPostExecute(result); 
			}
		}
	}	
	//////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////
	
	
	
	
	
	
	//////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////
	public ArrayList<ArrayList<String>> GetArticleIDsByPubID(int pubid){
		
		try {
			Log.d("articles", "GetArticleIDsByPubID pubid  :: "+pubid);

			GetArticleIDsByPubIDAsyncTask	= new ParsingAsyncTaskGetArticleIDsByPubID();
			// Same blocking pattern as GetPagesWithArticleIDsByPubID: the list is returned after
			// the task ends or fails.
			GetArticleIDsByPubIDAsyncTask.execute(Integer.toString(pubid)).get();

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		return arrayListGetArticleIDsByPubID; 
	}
	
	
	private class ParsingAsyncTaskGetArticleIDsByPubID extends AsyncTask<String, Integer, String> {
		private String returnString		=	"no";
		String 			pub_ID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			pub_ID = params[0];
			// Create SOAP request
			String SOAP_ACTION = NAMESPACE+webServiceMethod2;
			SoapObject request = new SoapObject(NAMESPACE, webServiceMethod2);
			request.addProperty("pubID", Integer.parseInt(pub_ID));

			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				// Create transport
				HttpTransportSE androidHttpTransport = new HttpTransportSE(talbedor_webservice_url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// Get response
				SoapObject response = (SoapObject) envelope.getResponse();
				SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
				SoapObject dataSet = (SoapObject) diffgram.getProperty(0);

				int size = dataSet.getPropertyCount(); //return the search result count i.e. number of rows returned
				for (int i = 0; i < size; i++) {

					SoapObject row	= (SoapObject)dataSet.getProperty(i);
					PropertyInfo pi;
					// Defaults used when a row lacks a column, e.g. a row with only article_id
					// gives [id, "-"].
					String article_id 		= "0";
					String article_title 	= "-";
 					
					for (int j = 0; j < row.getPropertyCount(); j++) {

						pi			= new PropertyInfo();
						row.getPropertyInfo(j, pi);
						// Names are matched exactly, so a column named differently in the response
						// leaves the default.
						if (pi.name.toString().equals("article_id"))  article_id = pi.getValue().toString();
						if (pi.name.toString().equals("article_title"))  article_title = pi.getValue().toString();
 					} 
					ArrayList<String> tmpList = new ArrayList<String>();
					tmpList.add(article_id);
					tmpList.add(article_title);
					// Appended after any earlier rows, so repeated calls for the same ID add
					// duplicate rows.
					arrayListGetArticleIDsByPubID.add(tmpList); 
				}
			} catch (Exception e) { 
					e.printStackTrace(); 
				}
			return returnString;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			if (isCancelled()) { 
				// do nothing 
			} else {
				super.onPostExecute(result); 
			}
		}
	}
	

}
