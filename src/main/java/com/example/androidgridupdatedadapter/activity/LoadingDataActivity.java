/*
 * Shows a full-screen busy screen while it decides whether the stored publications for one
 * publisher are current, then opens GridActivity with that publisher's id. When online it compares
 * two saved timestamps and opens the grid at once if they match. Otherwise
 * GetPublicationsByPublisherIDAsyncTask pulls the publication list over SOAP and merges it into
 * DatabaseHandler, and its onPostExecute starts LastUpdateDateTimeAsyncTask, which fetches the
 * server timestamp and then opens the grid. When offline it opens the grid only if the database
 * already holds publications for the publisher, and otherwise shows a dialog that closes the
 * activity. The static URL fields are filled in onCreate and read by both tasks, so neither task
 * may run before onCreate.
 */
package com.example.androidgridupdatedadapter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidgridupdatedadapter.database.DatabaseHandler;
import com.example.androidgridupdatedadapter.model.Publication;
import com.example.androidgridupdatedadapter.utils.PrintLogs;

import talbedor.vtmag.R;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoadingDataActivity extends Activity
{
	
	
	
	/**
	 * These start empty and are filled from string resources in onCreate. Being static, they are
	 * shared by both inner tasks and by any later instance of this activity.
	 */
	private static String NAMESPACE = "";
	private static String SOAP_ACTION = "";
	private static String talbedor_webservice_url = "";
	private static String talbedor_url;
	/**
	 * Written by LastUpdateDateTimeAsyncTask on its background thread and read in its
	 * onPostExecute; null when the last timestamp call failed.
	 */
	private static String talbedor_Timestamp;
	/**
	 * Both fields stay null until their task is created. onCreate reaches them inside try blocks,
	 * while onDestroy checks for null first.
	 */
	GetPublicationsByPublisherIDAsyncTask publicationsTask;
	LastUpdateDateTimeAsyncTask timestampTask;
	private static String talbedor_TAG_clrCustomScheme;
	private static String talbedor_TAG_clrScreensBG;
	
	
	
	SharedPreferences preferences;
	private ProgressBar progressbar;
	/**
	 * Publisher id read from the launching intent. It is sent as the web service parameter, stored
	 * as each publication's user id and forwarded to GridActivity.
	 */
	int publisherID_in_main;
	Context mcontext;
	private DatabaseHandler dbmain;
	final String TAG ="AYUB";
	/**
	 * Appended to every cover URL, so each publication's cover is requested under this same file
	 * name inside its own folder.
	 */
	String covername ="coveripad.jpg";
	   
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		  // requestWindowFeature must come before setContentView, otherwise the platform throws.
		  this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   
		     // Full screen, no status bar
		   this.getWindow().setFlags(
		            WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		setContentView(R.layout.activity_main);
		
        
       
		// The spinner stays visible for the whole wait and is hidden only in the timestamp task's
		// onPostExecute.
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		progressbar.setIndeterminate(true);
		progressbar.setBackgroundResource(R.drawable.busy);
		progressbar.setVisibility(View.VISIBLE);
		 
		 preferences = 	PreferenceManager.getDefaultSharedPreferences(this);
		 dbmain = new DatabaseHandler(this);
		 mcontext =this;
		 
		 // NAMESPACE and talbedor_url both take the server URL. The web service URL appends the
		 // service path to it, and the SOAP namespaces and file URLs are all built from this base.
		 NAMESPACE = getResources().getString(R.string.Server_URL); 
		 talbedor_webservice_url = NAMESPACE +  getResources().getString(R.string.talbedor_webservice_url);
		 talbedor_url = getResources().getString(R.string.Server_URL);
		 talbedor_TAG_clrCustomScheme = getResources().getString(R.string.talbedor_TAG_clrCustomScheme); 
		 talbedor_TAG_clrScreensBG = getResources().getString(R.string.talbedor_TAG_clrScreensBG); 
		 LinearLayout linerlayoutbackground = (LinearLayout) findViewById(R.id.linerlayoutbackground);
		 
		 // The custom background applies only when the stored flag reads true in any letter case;
		 // "False" and "#202020" are used when nothing is stored. A colour string that
		 // Color.parseColor cannot read throws IllegalArgumentException, which the catch below
		 // handles, so the layout keeps its own background.
		 boolean  is_clrCustomScheme ;
		 try
		  {
			 String clrCustomScheme  = preferences.getString(talbedor_TAG_clrCustomScheme, "False");
			 PrintLogs.printInfo("clrCustomScheme in main :: " + clrCustomScheme);
			 if(clrCustomScheme.equalsIgnoreCase("true"))
				 is_clrCustomScheme = true;
			 else
				 is_clrCustomScheme = false;
			 
			 String clrScreensBG  = preferences.getString(talbedor_TAG_clrScreensBG, "#202020");
			 PrintLogs.printInfo("clrScreensBG in main :: " + clrScreensBG);
			 
			 
			 if(is_clrCustomScheme)
				linerlayoutbackground.setBackgroundColor(Color.parseColor(clrScreensBG));
			 
			
		  }catch(Exception e)
		  {
			  PrintLogs.printInfo("DisplaySettings Error --> " + e.getMessage());
			  PrintLogs.printInfo("" +  e.getMessage());
			  e.printStackTrace();
		  }
		 
		 
		 // The launching intent must carry an Integer extra under "myuserid". With no extras or
		 // another type, the null extras or the cast throws out of onCreate.
		 publisherID_in_main =(Integer) getIntent().getExtras().get("myuserid");
		 Log.d(TAG, "publisherID_in_main loading data activity " +publisherID_in_main);
		 
		 if(isConnected())
		 {
			 try
			 {
				 Toast.makeText(this, "Good Network found", Toast.LENGTH_LONG).show();
				 
				 
				 // The two stored timestamps decide whether a fetch is needed. Their defaults
				 // differ, so when neither key is saved the comparison fails and the list is
				 // downloaded. Once the cover timestamp equals the home screen one, the grid opens
				 // straight away.
				 String app_Timestampcover =  preferences.getString("TimestempCoverscreen",	  "22x2");
				 String app_Timestampapphomescrren =  preferences.getString("Timestempapphomescreen",	  "222");
				 if(app_Timestampcover.equalsIgnoreCase(app_Timestampapphomescrren))
				 {
					 try
				      {
					     // On this path in onCreate neither task has been created yet, so these
					     // cancel calls throw on the null fields and are caught, and finish still
					     // runs.
					     publicationsTask.cancel(true);
				      } catch (Exception e)
					   {
					      e.printStackTrace();
					   }
					   
					   try
					   {
					     timestampTask.cancel(true);
					   } catch (Exception e)
					   {
					      e.printStackTrace();
					   }
				 	 // finish only schedules the close, so startActivity below still launches
				 	 // GridActivity from this context. The id is passed under a different key from
				 	 // the one this activity read.
				 	 finish();
					 Intent intent = new Intent(mcontext,GridActivity.class); 
                     Bundle bundle = new Bundle();
                     bundle.putInt("userid_from_mainactivity",publisherID_in_main);
                     intent.putExtras(bundle);
                     Log.d(TAG, "userid_from_mainactivity " + publisherID_in_main);
                     startActivity(intent);
					 
					
					 
					 
					 
				 }
				 else
				 {
					  // The id is passed as a string and parsed back to an int in doInBackground.
					  // From here on the network work runs off the UI thread.
					  publicationsTask = new GetPublicationsByPublisherIDAsyncTask();
					  publicationsTask.execute(publisherID_in_main + ""); 
				 }
			 }catch(Exception e)
			 {
				 Toast.makeText(this, "Plz Enter 273 in Editbox", Toast.LENGTH_LONG).show();
				 e.printStackTrace();
			 }
		  }else
		  {
			 Toast.makeText(this, "Bad Network not found", Toast.LENGTH_LONG).show();
			
			 // Offline, the stored rows for this publisher decide the outcome: zero rows shows the
			 // dialog, while any rows open the grid with cached data. The id is passed in the same
			 // string form that the fetch stores through setUserid.
			 if(dbmain.getPublicationsCountbasedonuserid(publisherID_in_main + "")==0)
			 {
				 Toast.makeText(this, "NO Data so Exiting ...", Toast.LENGTH_LONG).show();
				 final Dialog dialog = new Dialog(mcontext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customalertdialog);
	
					TextView text = (TextView) dialog.findViewById(R.id.text);
					text.setText("Please check your internet connection and try again.");
					
				
					Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
					
					// The activity closes only when the user presses OK; until then it stays
					// behind the dialog.
					dialogButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							dialog.dismiss();
							((Activity) mcontext).finish();
						}
					});

				  dialog.show();
			 }else
			 {
		       	Toast.makeText(this, "But have data .. .", Toast.LENGTH_LONG).show();
		       
		       //finish current activity and open next activity
		       try
		      	   {
		      	      // As in the online branch, both task fields are still null here, so the
		      	      // catches absorb these calls.
		      	      publicationsTask.cancel(true);
		      	   } catch (Exception e)
		      	   {
		      	      e.printStackTrace();
		      	   }

		      	   try
		      	   {
		      	        timestampTask.cancel(true);
		      	   } catch (Exception e)
		      	   {
		      	         e.printStackTrace();
		      	   }
		      	             finish();
		      	       
		      	      
		      	   Intent intent = new Intent(mcontext,GridActivity.class); 
                   Bundle bundle = new Bundle();
                   bundle.putInt("userid_from_mainactivity", publisherID_in_main);
                   Log.d(TAG, "userid_from_mainactivity " + publisherID_in_main);
                   intent.putExtras(bundle);
                   startActivity(intent);
		       
		         
			 }
		  }

	}

	@Override
	public void onPause() 
	{
		super.onPause();
		
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		super.onDestroy();
		// Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute. That way
		// no further request starts and the grid is not opened from a destroyed activity.
		if (publicationsTask != null)
			publicationsTask.cancel(true);
		if (timestampTask != null)
			timestampTask.cancel(true);
	}
		
		
		
		/**
		 * Returns true only when the system reports an active network that is connected. With no
		 * active network, getActiveNetworkInfo gives null and the method returns false.
		 */
		public boolean isConnected()
		{
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		}

	//*****************************************************************************
	// Start of Async class for calling GetPublicationsByPublisherID web service and storing the publications
	//*****************************************************************************
	private class GetPublicationsByPublisherIDAsyncTask extends AsyncTask<String, Integer, String> 
    {
		 @Override
		    protected void onPreExecute()
			  {
			        progressbar.setVisibility(View.VISIBLE);
			  }
		 @Override
			protected String doInBackground(String... arg) 
		    {
		          // SOAP_ACTION is a shared static, so it is rebuilt before each call; the
		          // timestamp task overwrites it with its own action.
		          SOAP_ACTION = NAMESPACE + "GetPublicationsByPublisherID";
		          SoapObject request = new SoapObject(NAMESPACE,"GetPublicationsByPublisherID");
		          request.addProperty("publisherID",Integer.parseInt(arg[0]));
		          SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			      envelope.setOutputSoapObject(request);
			      // dotNet makes ksoap2 write the request in the form .NET web services expect.
			      envelope.dotNet = true;
			      try 
			      {
				       HttpTransportSE androidHttpTransport = new HttpTransportSE(	talbedor_webservice_url);
				       androidHttpTransport.debug = true;
				       // This is a blocking network call. Any transport error, SOAP fault or cast
				       // failure below ends in the catch, and the method then returns null.
				       androidHttpTransport.call(SOAP_ACTION, envelope);
		              
				       SoapObject resultresponse = (SoapObject) envelope.getResponse();
			           if (resultresponse != null&&!isCancelled())
			           {
			                  // The response's second property is read as the diffgram, and the
			                  // diffgram's first property as the table whose children are the
			                  // publication rows. A response shaped any other way throws a cast or
			                  // index exception and is caught.
			                  SoapObject diffgram =   (SoapObject)resultresponse.getProperty(1);
			                  if(diffgram != null)
			                  {
			                	  SoapObject dataSet =   (SoapObject)diffgram.getProperty(0);
			                	  if(dataSet != null)
			                      {
			                		 // Zero rows skips the loop but still returns "Executed", so
			                		 // an empty list counts as a successful pass.
			                		 int countpublications =dataSet.getPropertyCount();
			                		 for(int i =0 ; i< countpublications;i++)
				                	 {
			                			SoapObject row =   (SoapObject)dataSet.getProperty(i);
			                			Publication one_publication= new  Publication();
			                			
			                			String publication_publicationID  = row.getPrimitivePropertySafelyAsString("publicationID").toString();
			                			one_publication.setPublicationID(publication_publicationID);
		                     	 		
			                			String publication_publicationTitle  = row.getPrimitivePropertySafelyAsString("publicationTitle");
			                			one_publication.setPublicationTitle(publication_publicationTitle);
		                     	 		
			                			String publication_pdfFileName  = row.getPrimitivePropertySafelyAsString("pdfFileName");
			                			one_publication.setPdfFileName(publication_pdfFileName);
		                     	 		
			                			String publication_totalPages  = row.getPrimitivePropertySafelyAsString("totalPages");
			                			one_publication.setTotalPages(publication_totalPages);
                     	 		
			                			String publication_Description  = row.getPrimitivePropertySafelyAsString("Description");
			                			one_publication.setDescription(publication_Description);
			                			
			                			String publication_GoogleProductIDs  = row.getPrimitivePropertySafelyAsString("GoogleProductID");
			                			one_publication.setGoogleProductID(publication_GoogleProductIDs);
			                			
			                			String publication_amazonProductIDs  = row.getPrimitivePropertySafelyAsString("AmazonProductID");
			                			one_publication.setAmazonProductID(publication_amazonProductIDs);
			                			
			                	 		
			                			// Example: with publication id 12 and pdf name a.pdf, the
			                			// URL is NAMESPACE followed by publications/12/p/a.pdf.
			                			// The cover URL becomes NAMESPACE followed by
			                			// publications/12/j/coveripad.jpg.
			                			String publication_url_pdf =   NAMESPACE + "publications/"+  publication_publicationID +"/p/" + publication_pdfFileName;
			                			one_publication.setPdfurl(publication_url_pdf);
			                			
			                			String publication_url_cover =   "" + NAMESPACE + "publications/"+  publication_publicationID +"/j/" + covername;
			                			 one_publication.setCoverurl(publication_url_cover);
			                			  
			                			 // Rows from the server start as not downloaded with
			                			 // placeholder prices. For a publication already stored,
			                			 // the download flag and local paths are replaced below by
			                			 // its stored values.
			                			 one_publication.setIsdownloaded(false); //initially not downloaded
			                			 one_publication.setGoogleprice("not");
			                			 one_publication.setAmazonprice("not");
		                			     
			                		  
			                			one_publication.setUserid(""+ publisherID_in_main);
			                			// The row's index in the server response becomes its
			                			// priority, so the order follows the service.
			                			one_publication.setPeriorty(i);
			                			
			                			
			                			  
			                			  //check if there is any publication record (if not , then its the first run
			                			  if(dbmain.getPublicationsCount()!=0)
			                				{
			                		              
			                		                //check if current pubID exists in database; if so keep its local state
			                							
			                                        if(dbmain.findPublication(one_publication.getPublicationID()))
			                                        {
			                                        	// Ownership, the xml list, local file paths and the
			                                        	// downloaded flag are copied from the stored record
			                                        	// before updating. This way the refreshed server
			                                        	// fields keep the local purchases and downloads.
			                                        	// Each of these lines loads the record from the
			                                        	// database again.
			                                        	one_publication.setgoogleplay_ownedsku(dbmain.getPublication(one_publication.getPublicationID()).getgoogleplay_owned());
			                                        	one_publication.setamazon_ownedsku(dbmain.getPublication(one_publication.getPublicationID()).getamazon_owned());
			                                        	 one_publication.setArrayofxmlist(dbmain.getPublication(one_publication.getPublicationID()).getArrayofxmlist());
			                                        	one_publication.setCoverabslutepath(dbmain.getPublication(one_publication.getPublicationID()).getCoverabslutepath());
			                                        	one_publication.setPdfabslutepath(dbmain.getPublication(one_publication.getPublicationID()).getPdfabslutepath());
			                                        	one_publication.setIsdownloaded(dbmain.getPublication(one_publication.getPublicationID()).getisIsdownloaded());

			                                        	dbmain.updatePublication(one_publication);
			                                        	}else
			                                        	{
			                        			    		dbmain.addPublication(one_publication);
			                        			    	}
			                				  }
			                			  else
			                			  {
			                			       // there is no data in database at all
			                			      dbmain.addPublication(one_publication);
			                			  }
				                		  
			                			  // Progress is the share of rows done before this one:
			                			  // with 4 rows the values are 0, 25, 50 and 75, never
			                			  // 100. onProgressUpdate only calls super, so nothing is
			                			  // displayed from it.
			                			  publishProgress(i * 100 / countpublications);  
				                	 }
			                		  return "Executed";
			                       }
			                	  
			                  }
			                
			           }
			      
			      } catch (Exception e) 
			      {
			           e.printStackTrace();
			      }
			        
		       // null after an exception or an unexpected response. onPostExecute still moves on
		       // to the timestamp request, which then opens the stored issues without saving it.
		       return null;        
		  }
		 
		 
		  @Override
		  protected void onProgressUpdate(Integer... values) 
		  {
			           super.onProgressUpdate(values);
			   }
			    
		  @Override
		  protected void onPostExecute(String result)
		  {
			       super.onPostExecute(result);
			       // This pass's result is forwarded as the second argument, so the timestamp task
			       // receives "Executed" after a successful pass and null after a failed one.
			       if(!isCancelled())
			       {
				        timestampTask = new LastUpdateDateTimeAsyncTask();
				        timestampTask.execute(publisherID_in_main+"", result); 
			       }
			      
         }
  }
  //*****************************************************************************
	// End of Async class for calling GetPublicationsByPublisherID web service and storing the publications
	//*****************************************************************************
  
  //*****************************************************************************
  	// Start of Async class for calling LastUpdateDateTime web service and saving the timestamp
  	//*****************************************************************************
  	private class LastUpdateDateTimeAsyncTask extends AsyncTask<String, Integer, String> 
      {
  		 @Override
  		    protected void onPreExecute()
  			  {
  			        progressbar.setVisibility(View.VISIBLE);
  			  }
  		 @Override
  			protected String doInBackground(String... arg) 
  		    {
  		          talbedor_Timestamp = null;

  		          // talbedor_url holds the same resource string as NAMESPACE. The parameter name
  		          // here is "PublisherID" with a capital P, unlike the first request.
  		          SOAP_ACTION = talbedor_url + "LastUpdateDateTime";
  		          SoapObject request = new SoapObject(talbedor_url,"LastUpdateDateTime");
  		          request.addProperty("PublisherID",publisherID_in_main);
  		          SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
  			        envelope.setOutputSoapObject(request);
  			        envelope.dotNet = true;
  			        // implicitTypes makes ksoap2 leave type attributes off the properties it
  			        // writes.
  			        envelope.implicitTypes = true; 
  			      try 
  			        {
  				       HttpTransportSE androidHttpTransport = new HttpTransportSE(	talbedor_webservice_url);
  				       androidHttpTransport.debug = true;
  				       androidHttpTransport.call(SOAP_ACTION, envelope);
  		              
  				       // The reply is expected as a single string value; an object-shaped reply
  				       // fails this cast and is caught, leaving the timestamp null.
  				       SoapPrimitive resultresponse = (SoapPrimitive) envelope.getResponse();
  			           if (resultresponse != null&&!isCancelled())
  			           {
  			        	     String datajson = resultresponse.toString();
  			      	         if(datajson != null)
  						     {
  							        // The string must be a JSON object with a Timestamp key; other
  							        // text throws JSONException, which is caught below.
  							        JSONObject  mainObject = new JSONObject(datajson);
  						            if(mainObject != null)
  						            {
  						                // A missing key throws and is caught. talbedor_Timestamp is
  						                // static but cleared above, so a failed call saves no
  						                // timestamp and the next start fetches again.
  						                talbedor_Timestamp = mainObject.getString("Timestamp");
  						            }
  			                }
  			           }
  			      
  			      } catch (Exception e) 
  			      {
  			           e.printStackTrace();
  			      }
  			        
  		       // The publications pass's result: null when it failed.
  		       return arg[1];        
  		  }
  		 
  		 
  		  @Override
  		  protected void onPostExecute(String result)
  		  {
  			       super.onPostExecute(result);
  			       if(!isCancelled())
  			       {
  			    	   // The spinner is hidden before the hand-off, whether or not either fetch
  			    	   // succeeded.
  			    	   progressbar.setVisibility(View.GONE);
  			    	   try
  			    	   {
  			    		         SharedPreferences.Editor editor = preferences.edit();
  			    		         // Saved only after a good publications pass, so a failed one is
  			    		         // fetched again next time.
  			    		         if (result != null)
  			    		        	 editor.putString("TimestempCoverscreen",talbedor_Timestamp); 
  			    		         // commit writes synchronously before the grid opens, so the next
  			    		         // onCreate reads the new value.
  			    		         editor.commit(); 
  			    		         try
  			    			      {
  			    				     publicationsTask.cancel(true);
  			    			      } catch (Exception e)
  								   {
  								      e.printStackTrace();
  								   }
  								   
  								   try
  								   {
  								     timestampTask.cancel(true);
  								   } catch (Exception e)
  								   {
  								      e.printStackTrace();
  								   }
  								    // This is the same hand-off as the online shortcut in
  								    // onCreate. The grid opens with the id under
  								    // userid_from_mainactivity after both successful and failed
  								    // fetches.
  								    finish(); 
  							        Intent intent = new Intent(mcontext,GridActivity.class); 
  			                        Bundle bundle = new Bundle();
  			                        bundle.putInt("userid_from_mainactivity", publisherID_in_main);
  			                        intent.putExtras(bundle);
  			                        startActivity(intent);
  			    		            
  			    		        
  			    	   }catch(Exception e)
  			    	   {
  			    		   
  			    	   }
  			         
  			       }
  			      
         }
  }
  //*****************************************************************************
  	// End of Async class for calling LastUpdateDateTime web service and saving the timestamp
  	//*****************************************************************************

	
}
