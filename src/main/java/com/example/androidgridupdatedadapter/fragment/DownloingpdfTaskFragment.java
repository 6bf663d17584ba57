/*
 * Downloads one publication in two chained background stages and records the results in the
 * database. start() runs PdfDownloadingTask, which saves the PDF under the private
 * publication/<id>/p folder and stores its path. Only when that succeeds does its onPostExecute
 * launch GetFilesWithPublicationIDTask, which asks the SOAP service for a file list, downloads
 * each file into publication/<id>/x and marks the publication downloaded. The first stage reports
 * to the host through TaskCallbacks and the second through TaskCallbacks2. The publication id,
 * database handler and service addresses are static and shared by every instance, and onAttach
 * must run before start() because it fills in the addresses.
 */
package com.example.androidgridupdatedadapter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.model.Publication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import talbedor.vtmag.R;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This Fragment manages a single background task and retains itself across
 * configuration changes.
 */
@SuppressLint("ValidFragment")
public class DownloingpdfTaskFragment extends Fragment {
	private static final String TAG = "AYUB";
	private static final String TAG1 = DownloingpdfTaskFragment.class
			.getSimpleName();
	/**
	 * Second-stage task; it stays null until the PDF task has finished successfully, and cancel()
	 * has to cope with that.
	 */
	private GetFilesWithPublicationIDTask fileListTask;
	/**
	 * Static, so the handler built by the most recent constructor call serves every instance.
	 */
	private static DatabaseHandler dbdownloadfragment;
	/**
	 * Callback interface through which the fragment can report the task's
	 * progress and results back to the Activity.
	 */
	public interface TaskCallbacks {
		void onPreExecute();

		void onProgressUpdate(int percent);

		void onCancelled();

		void onPostExecute();
	}

	Context mcontext;
	/**
	 * Static like the handler, so constructing another instance or calling setPubid changes the id
	 * that a running task reads, because the tasks look it up at each database access.
	 */
	private static String pubid;
	private TaskCallbacks mCallbacks;
	public interface TaskCallbacks2 {
		void onPreExecute2();

		void onProgressUpdate2(int percent);

		void onCancelled2();

		void onPostExecute2();
	}

	private TaskCallbacks2 mCallbacks2;
	private PdfDownloadingTask mTask;
	/**
	 * True from start() until cancel() or a task's onCancelled; start() does nothing while it is
	 * set.
	 */
	private boolean mRunning;
	/**
	 * Filled from resources in onAttach; SOAP_ACTION is built per request in the file-list task,
	 * and URL is the endpoint the transport posts to.
	 */
	private static String NAMESPACE = "";
	private static String SOAP_ACTION = "";
	private static String URL = "";
	private static String stringofxmlist = "";
	private static String[] arrayofstringxml;

	/**
	 * There is no no-argument constructor, so instances come from here or create(). The
	 * ValidFragment suppression silences the lint warning about that, and setRetainInstance keeps
	 * this same object across rotation.
	 */
	public DownloingpdfTaskFragment(String id, Context context) {
		pubid = id;
		mcontext = context;
		dbdownloadfragment = new DatabaseHandler(context);
	}

	public static DownloingpdfTaskFragment create(String id, Context context) {
		return new DownloingpdfTaskFragment(id, context);
	}

	public void setPubid(String id) {
		pubid = id;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		if (!(activity instanceof TaskCallbacks)) {

			throw new IllegalStateException(
					"Activity must implement the TaskCallbacks interface.");
		}
		/* Application settings */
		NAMESPACE = getResources().getString(R.string.Server_URL);
		// The endpoint is the server base plus the web service path; the base alone serves as the
		// SOAP namespace and as the root of the file download URLs.
		URL = NAMESPACE
				+ getResources().getString(R.string.talbedor_webservice_url);

		// Hold a reference to the parent Activity so we can report back the
		// task's
		// current progress and results.
		mCallbacks = (TaskCallbacks) activity;
		// The host must implement TaskCallbacks2 as well, since only the first interface is
		// checked above.
		mCallbacks2 = (TaskCallbacks2) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Use setRetainInstance(true) to handle screen rotations
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A retained fragment is not destroyed on rotation, so this runs only when the fragment is
		// really going away, and it stops any download still in progress.
		cancel();
	}

	// inner asynktask with pdf downloading

	/* ASYNKTASK to download the PDF file separetely */
	class PdfDownloadingTask extends AsyncTask<String, Integer, String> {

		/**
		 * Last percent sent to the host; it stays 0 when the server gives no content length.
		 */
		int progresspdf;

		@Override
		protected void onPreExecute() {
			progresspdf = 0;
		}

		@Override
		protected void onCancelled() {

			// Clearing the flag lets start() run again after a cancel.
			mRunning = false;
		}

		@Override
		protected String doInBackground(String... urlpdf) {

			// A publication row for pubid must exist in the database, because its publication id
			// names the folder and its fields give the URL and the file name.
			File root_Publication = mcontext.getDir("publication",
					Context.MODE_PRIVATE);
			root_Publication.mkdirs();
			File directorypublication = new File(
					root_Publication,
					dbdownloadfragment.getPublication(pubid).getPublicationID());
			directorypublication.mkdirs();

			String fileURLpdf = dbdownloadfragment.getPublication(pubid)
					.getPdfurl();

			/** Create Publication/p folder */
			File root_P = new File(directorypublication, "p");
			root_P.mkdirs();
			/* Download the PDF file */
			try {

				// Everything from here sits in one try, so a malformed URL, a network error or a
				// ClassCastException for a non-HTTP URL all end as "error".
				URL url = new URL(fileURLpdf);

				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
				URLConnection connection = url.openConnection();

				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				// getResponseCode performs the request; any code other than 200 ends the task with
				// "error" before a file is created.
				int responseCode = httpConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {

					File pdffile = new File(root_P, dbdownloadfragment
							.getPublication(pubid).getPdfFileName());

					int lenghtOfFile = connection.getContentLength();

					FileOutputStream outputpdf = new FileOutputStream(pdffile);
					InputStream inputpdf = connection.getInputStream();
					BufferedInputStream bufferedinputpdf = new BufferedInputStream(
							inputpdf);

					// Sends the starting value, 0, before any bytes arrive.
					publishProgress(progresspdf);
					byte[] byteBufferpdf = new byte[1024];

					long total = 0;
					int currentpdf = 0;

					while (true) {

						currentpdf = bufferedinputpdf.read(byteBufferpdf);
						if (currentpdf == -1) {

							break;
						}

						// Cancellation is polled once per chunk of up to 1024 bytes, because
						// cancel(false) does not interrupt the blocking read.
						if (!isCancelled()) {
							total += currentpdf;
							try {
								outputpdf.write(byteBufferpdf, 0, currentpdf);

								// A length of -1 means the size is unknown, and this guard avoids
								// dividing by it, so progress stays 0. Example: with 2048 bytes
								// expected, the first 1024 bytes read give 1024*100/2048 = 50.
								// total is a long, so total*100 does not overflow on large files.
								if (lenghtOfFile > 0)
									progresspdf = (int) ((total * 100) / lenghtOfFile);

								publishProgress(progresspdf);

							} catch (IOException e) {
								e.printStackTrace();
								return "error";
							}

						} else {
							return "error";
						}

					}

					outputpdf.flush();
					outputpdf.close();
					inputpdf.close();

					// Update status
					if (!isCancelled()) {
						// The path is saved only if no cancel has arrived, so a cancelled download
						// leaves the stored path unchanged.
						Publication idpub = dbdownloadfragment
								.getPublication(pubid);
						idpub.setPdfabslutepath(pdffile.getAbsolutePath());
						dbdownloadfragment
								.updatePublication(idpub);

					} else {
						return "error";
					}

				} else {
					return "error";
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}

			return "Executed";
		}

		@Override
		protected void onProgressUpdate(Integer... Progress) {
			super.onProgressUpdate(Progress);
			// Runs on the UI thread and passes the percent to the host's first callback set.
			mCallbacks.onProgressUpdate(Progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed PDF download goes no further, so the issue is not marked downloaded.
			if (result.equals("error"))
				return;
			// Tells the host that the PDF stage is done before the second stage begins.
			mCallbacks.onPostExecute();

			/* start async task to download all those files of xml set path to database */
			fileListTask = new GetFilesWithPublicationIDTask();
			// The file-list stage is chained only here. AsyncTask calls onCancelled instead of
			// this method after a cancel, so neither a failed nor a cancelled PDF download starts
			// it.
			fileListTask.execute(pubid);

		}

	}

	/*
	 * Inner asynctask that fetches the xml file list of the publication and
	 * downloads those xml files
	 */

	class GetFilesWithPublicationIDTask extends
			AsyncTask<String, Integer, String> {
		/**
		 * Percent of files finished, reported after each file.
		 */
		int progressxml;

		@Override
		protected void onPreExecute() {
			progressxml = 0;
		}

		@Override
		protected void onCancelled() {
			mRunning = false;
		}

		@Override
		protected String doInBackground(String... IDs) {
			String results = null;
			stringofxmlist = "";
			// Both static lists are reset so that a failed call in this run is caught by the null
			// check below, instead of reusing the names from an earlier run.
			arrayofstringxml = null;
			// The action is the namespace plus the method name, matching the method named in the
			// request object below.
			SOAP_ACTION = NAMESPACE + "GetFilesWithPublicationID";
			/** Create Publication root folder */
			File root_Publication = mcontext.getDir("publication",
					Context.MODE_PRIVATE);
			root_Publication.mkdirs();
			File directorypublication = new File(
					root_Publication,
					dbdownloadfragment.getPublication(pubid).getPublicationID());
			directorypublication.mkdirs();

			/** Create Publication/x folder */
			File root_X = new File(directorypublication, "x");
			root_X.mkdirs();

			/* new webservice call */
			SoapObject getFilesWithPublicationIDSoapObject = new SoapObject(
					NAMESPACE, "GetFilesWithPublicationID");
			// pubid must parse as an int; this parse sits outside the try, so a non-numeric id
			// throws out of doInBackground.
			getFilesWithPublicationIDSoapObject.addProperty("pubID",
					Integer.parseInt(pubid));
			/**
			 * Create the SoapSerializationEnvelope (SOAP 1.1) holding the
			 * request object; dotNet = true because the server is .Net.
			 */
			SoapSerializationEnvelope soapenv = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapenv.setOutputSoapObject(getFilesWithPublicationIDSoapObject); /* ads object in envelope to sendout */
			soapenv.dotNet = true;
			/** Soap envelope ends here *********************************************** */

			try {
				if (!isCancelled()) {

					/**
					 * HttpTransportSE class is used in conjunctions with the
					 * envelope object to make a request to a WebService
					 * running on a provided url
					 */

					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					/**
					 * SOAP_ACTION consists of namespace/operation_name
					 * operation_name = your web method
					 */
					androidHttpTransport.debug = true;

					// Blocking network call; if it fails, arrayofstringxml stays null and the
					// check after the try turns that into "error".
					androidHttpTransport.call(SOAP_ACTION, soapenv);

					/*
					 * Result is taken from soap env response body transformed
					 * to soapobject
					 */
					SoapObject result = (SoapObject) soapenv.getResponse();

					if (result != null) {

						// The first and last properties of the response are skipped. With 5
						// properties, countxml is 3 and the names come from indices 1, 2 and 3.
						int countxml = result.getPropertyCount() - 2;
						arrayofstringxml = new String[countxml];

						for (int i = 0; i < countxml; i++) {
							if (!isCancelled()) {
								String onexml = result.getProperty(i + 1)
										.toString();
								// Keeps the text between the first and second "x_" in the
								// property's string form, so "abc_x_p1.xml" gives "p1.xml". This
								// bare name is used both in the download URL and as the local file
								// name.
								onexml = onexml.split("x_")[1];

								stringofxmlist = stringofxmlist
										+ onexml;

								// Inside the loop i is always below countxml, so every name is
								// followed by a comma, giving for example "p1.xml,p2.xml,".
								if (i < countxml) {
									stringofxmlist = stringofxmlist
											+ ",";
								}

								arrayofstringxml[i] = onexml;
							} else {
								return results = "error";
							}

						}

					}

				}// isCancelled false

			} catch (Exception e) {
				e.printStackTrace();
			}
			// no file list: the call failed
			if (arrayofstringxml == null)
				return results = "error";

			// Files download one after another; any failure or cancel returns "error" at once and
			// leaves the files already written in place.
			int i = 0;
			while (i < arrayofstringxml.length) {

				// The download URL is the server base, then publications/<pubid>/x/<name>.
				String xmlurl = NAMESPACE + "publications/" + pubid + "/x/"
						+ arrayofstringxml[i];

				try {
					if (!isCancelled()) {

						URL url = new URL(xmlurl);

						HttpParams httpParameters = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(
								httpParameters, 3000);

						URLConnection connection = url.openConnection();

						HttpURLConnection httpConnection = (HttpURLConnection) connection;
						int responseCode = httpConnection.getResponseCode();
						if (responseCode == HttpURLConnection.HTTP_OK) {
							File xmlfile = new File(root_X,
									arrayofstringxml[i]);
							FileOutputStream outputxml = new FileOutputStream(
									xmlfile);
							InputStream inputxml = connection.getInputStream();
							BufferedInputStream bufferedinputxml = new BufferedInputStream(
									inputxml);
							byte[] byteBufferxml = new byte[1024];
							int currentxml = 0;
							while (true) {

								currentxml = bufferedinputxml
										.read(byteBufferxml);

								if (currentxml == -1) {

									break;
								}
								if (!isCancelled()) {

									try {
										outputxml.write(byteBufferxml, 0,
												currentxml);
									} catch (IOException e) {
										e.printStackTrace();
										return results = "error";
									}
								} else {
									return results = "error";
								}

							}
							outputxml.flush();
							outputxml.close();
							inputxml.close();
							// Uses the index before it is incremented, so with 4 files the host
							// sees 0, 25, 50 and 75.
							progressxml = (i * 100) / arrayofstringxml.length;
							publishProgress(progressxml);
						} else {
							return results = "error";
						}

					} else {
						return results = "error";
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return results = "error";
				} catch (IOException e) {
					e.printStackTrace();
					return results = "error";
				}

				i++;
			}
			// Set before the database update, so an exception in that update is logged and the
			// task still reports "ok".
			results = "ok";
			try {

				// set string of files in database
				if (!isCancelled()) {

					// Stores the comma-joined list and the downloaded flag together, and only when
					// the task was not cancelled.
					Publication idpub = dbdownloadfragment.getPublication(pubid);
					idpub.setArrayofxmlist(stringofxmlist);
					idpub.setIsdownloaded(true);
					dbdownloadfragment.updatePublication(idpub);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return results;

		}

		@Override
		protected void onProgressUpdate(Integer... Progress) {
			super.onProgressUpdate(Progress);
			// Progress of the file stage goes to the second callback set.
			mCallbacks2.onProgressUpdate2(Progress[0]);

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			try {

				// A failed file download does not open the reader.
				if (!isCancelled() && result.equals("ok")) {
					mCallbacks2.onPostExecute2();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Start the background task.
	 */
	public void start() {
		// Repeat calls are ignored while a download runs. Each run creates a fresh AsyncTask,
		// because one instance can execute only once.
		if (!mRunning) {
			mTask = new PdfDownloadingTask();

			// No arguments are passed; the task reads pubid and the database itself.
			mTask.execute();
			mRunning = true;
		}
	}

	/**
	 * Cancel the background task.
	 */
	public void cancel() {
		try {
			if (mRunning) {
				// cancel(false) lets the current read finish; the tasks see isCancelled and return
				// "error", and AsyncTask then calls onCancelled instead of onPostExecute.
				mTask.cancel(false);
				// fileListTask exists only after the PDF task has succeeded. Until then this call
				// throws a NullPointerException, which the empty catch absorbs, and the two resets
				// below are skipped.
				fileListTask.cancel(false);
				mTask = null;
				mRunning = false;

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Returns the current state of the background task.
	 */
	public boolean isRunning() {
		return mRunning;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}
}
