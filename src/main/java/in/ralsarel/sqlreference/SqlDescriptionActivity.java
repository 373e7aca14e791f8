/*
 * Shows one SQL topic, chosen by the topicId and topicheader extras: its definition, syntax
 * entries, worked examples with table images, and extra notes. All of it is read from
 * DataBaseHelper cursors in onCreate and laid out in views built in code. A banner ad is added
 * only when a connection exists and AddViewInterface.addFlag is set, and pause, resume and destroy
 * are passed on to it. A quick-action popup on the more-apps button offers share, rate and the
 * more-apps screen, each one gated on checkInternetConnection. Every cursor and the helper are
 * closed at the end of onCreate, so all data must be copied out before that point.
 */
package in.ralsarel.sqlreference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SqlDescriptionActivity extends Activity {
	String definition;
	LinearLayout detail_layout;
	ImageView imgTable,imgResult;
	Button btn_back;
	String topicId,topicHeading;
	/**
	 * Parallel arrays filled by cursor row. syntax and syntax_desc share one index, and the
	 * example arrays share another, so entry n of each describes the same row.
	 */
	String[] topicHeader,syntax,syntax_desc,example_description,exampleHeader,example_Query,moreDetailsTopic;
	String syntaxResult="";
	String[] hasimage,mainTableImage,resultTableImage;
	private ImageView tableImage;
	private TextView textdef;
	private TextView textMoreDetails;
	private TextView textQuery;
	private TextView textSyntax;
	Cursor sqlSyntax,topicName,exampledetails,moreDetails;
	private TextView textsyntaxHeader,textExampledescHeader;
	private TextView textdesc,textexampleheader,textmoredatailsHeader,textSyntaxTablename;
	LinearLayout example,syntaxDetails;
	int globalImgId;
	TextView header_text;
	DataBaseHelper helper;
	Cursor sqlDesc;
	/**
	 * Ids given to the ActionItems and matched in the quick-action click switch.
	 */
	private static final int ID_RATE = 1;
	private static final int ID_SHARE = 2;
	private static final int ID_MORE_APPS = 3;
	private ImageView resultImage;

	private AdView adView;
	private Button more_apps ;

	private ProgressDialog progresslevel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sql_description);
		/***************************************************************************************************************/
		if(checkInternetConnection() && AddViewInterface.addFlag)
		{
			adView = new AdView(this);
			adView.setAdUnitId(AddViewInterface.publisheridForBanner);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdListener(new ToastAdListener(this));
			LayoutParams adParams = new LayoutParams
					(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout layout = (LinearLayout)findViewById(R.id.adsDisplay);
			// The ad view is appended to the adsDisplay container and stretched to its full width.
			layout.addView(adView, adParams);
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}
		/*******************************************************************************************************************/	
		textmoredatailsHeader=(TextView)findViewById(R.id.moredetails_desc_header);
		textsyntaxHeader=(TextView)findViewById(R.id.syntax_header);
		textExampledescHeader=(TextView)findViewById(R.id.example_desc_header);
		header_text = (TextView)findViewById(R.id.header_text);
		btn_back=(Button)findViewById(R.id.header_back);
		textdef= (TextView) findViewById(R.id.text_def);
		detail_layout=(LinearLayout)findViewById(R.id.detail_layout);
		textdef.setBackgroundResource(R.drawable.textbackground);
		textMoreDetails= (TextView) findViewById(R.id.text_moredatails);
		textMoreDetails.setBackgroundResource(R.drawable.textbackground);
		example = (LinearLayout) findViewById(R.id.layout_example);
		syntaxDetails = (LinearLayout) findViewById(R.id.layout_syntaxdetails);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		more_apps = (Button) findViewById(R.id.more_apps_btn);
		final ActionItem shareItem = new ActionItem(ID_SHARE, "Share", getResources().getDrawable(R.drawable.share));
		final ActionItem rateItem = new ActionItem(ID_RATE, "Rate", getResources().getDrawable(R.drawable.rating));
		final ActionItem moreAppsItem = new ActionItem(ID_MORE_APPS, "More Apps", getResources().getDrawable(R.drawable.more_aaps));
		// One popup is built per onCreate and reused on every press of the more-apps button.
		final QuickAction2 quickAction1 = new QuickAction2(SqlDescriptionActivity.this, LinearLayout.VERTICAL);
		quickAction1.addActionItem(shareItem);
		quickAction1.addActionItem(rateItem);
		quickAction1.addActionItem(moreAppsItem);

		quickAction1.setOnActionItemClickListener(new QuickAction2.OnActionItemClickListener() {
			public void onItemClick(QuickAction2 source, int pos, int actionId) {
				switch (actionId) {
				case ID_SHARE:
					if(checkInternetConnection())
					{
						String shareurl="";
						if(AddViewInterface.deploymarket.equals("google"))
						{
							shareurl="https://play.google.com/store/apps/details?id=in.ralsarel.sqlreference";

						}
						else if(AddViewInterface.deploymarket.equals("amazon"))
						{
							shareurl="http://www.amazon.com/gp/mas/dl/android?p=in.ralsarel.sqlreference";
						}
						// ACTION_SEND with type text/plain lets the chooser list any app that
						// accepts shared text. The store link is the only content.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, shareurl);
						startActivity(Intent.createChooser(intent, "Share with"));
					}
					else
					{
						AlertDialog.Builder adb2=new AlertDialog.Builder(SqlDescriptionActivity.this);	
						adb2.setMessage("Please check your internet Connection.Try Again!");
						adb2.setPositiveButton("Ok", null);
						adb2.show();
					}
					break;
				case ID_RATE:
					if(checkInternetConnection())
					{

						String rateurl="";
						if(AddViewInterface.deploymarket.equals("google"))
						{
							// The market scheme is routed to an installed store app rather than a
							// browser page.
							rateurl="market://details?id=in.ralsarel.sqlreference";

						}
						else if(AddViewInterface.deploymarket.equals("amazon"))
						{
							rateurl="http://www.amazon.com/gp/mas/dl/android?p=in.ralsarel.sqlreference";
						}
						Uri uri = Uri.parse(rateurl);

						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// No store app or browser handles the link.
							e.printStackTrace();
						}
					}
					else
					{
						AlertDialog.Builder adb2=new AlertDialog.Builder(SqlDescriptionActivity.this);	
						adb2.setMessage("Please check your internet Connection.Try Again!");
						adb2.setPositiveButton("Ok", null);
						adb2.show();
					}
					break;
				case ID_MORE_APPS:
					if(checkInternetConnection())
					{
						// This dialog stays up while MoreAppsActivity starts. onPause dismisses it
						// once this activity leaves the foreground.
						progresslevel=ProgressDialog.show(SqlDescriptionActivity.this,"", 
								"Loading. Please wait...");
						Intent intent = new Intent(getApplicationContext(),MoreAppsActivity.class);
						startActivity(intent);
					}
					else
					{
						AlertDialog.Builder adb2=new AlertDialog.Builder(SqlDescriptionActivity.this);	
						adb2.setMessage("Please check your internet Connection.Try Again!");
						adb2.setPositiveButton("Ok", null);
						adb2.show();
					}
					break;

				}
			}
		});

		quickAction1.setOnDismissListener(new QuickAction2.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		more_apps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickAction1.show(v);
			}
		});

		globalImgId = getResources().getIdentifier("ic_launcher", "drawable", getPackageName());

		helper= new DataBaseHelper(this);
		// topicId keys every query below, and topicheader becomes the header title at the end of
		// onCreate.
		Bundle sqldescription = getIntent().getExtras();
		topicId = sqldescription.getString("topicId");
		topicHeading = sqldescription.getString("topicheader");
		// The database must be opened before any query method runs. It is closed again only after
		// every cursor has been read.
		helper.openDataBase();
		sqlDesc = helper.getBasisSqlDescription(topicId);
		sqlSyntax = helper.getSyntaxDetails(topicId);
		//to display the contents of sql query
		while (sqlDesc.moveToNext()) 
		{
			definition = sqlDesc.getString(0);

		}
		textdef.setText(definition);
		int i =0;
		// Both arrays are sized from getCount, so i, which advances once per row, stays within
		// their bounds.
		syntax=new String[sqlSyntax.getCount()];
		syntax_desc=new String[sqlSyntax.getCount()];
		if(sqlSyntax.getCount()==0)
		{
			// With no syntax rows, the syntax header is hidden and the loop below adds nothing.
			textsyntaxHeader.setVisibility(View.GONE);
		}
		while(sqlSyntax.moveToNext()){
			// A null description becomes an empty string, so the equals check in the layout loop
			// can skip it without a separate null test.
			if(sqlSyntax.getString(0)!=null)
				syntax_desc[i] = sqlSyntax.getString(0);
			else
				syntax_desc[i] = "";
			syntax[i] = sqlSyntax.getString(1);
			i++;
		}
		// Each entry becomes its own vertical block: a white description line, if there is one,
		// above the query text.
		for(int j=0;j<syntax.length;j++){
			LinearLayout llsyntax = new LinearLayout(this);
			llsyntax.setOrientation(LinearLayout.VERTICAL);
			if(!(syntax_desc[j].equals("")))
			{
				TextView Syntaxdesc = new TextView(this);
				Syntaxdesc.setBackgroundResource(R.drawable.headerbackground);
				Syntaxdesc.setText(syntax_desc[j]);
				Syntaxdesc.setTextColor(Color.WHITE);
				llsyntax.addView(Syntaxdesc);
			}
			TextView lisyntax= new TextView(this);
			lisyntax.setBackgroundResource(R.drawable.querysyntaxbackground);
			lisyntax.setText(syntax[j]);
			llsyntax.addView(lisyntax);
			syntaxDetails.addView(llsyntax);
		}
		// Columns are read by position. 0 is the has-image value, 1 the description, 2 the main
		// table image, 3 the header, 6 the query and 7 the result table image.
		exampledetails = helper.getExampleDetails(topicId);
		hasimage = new String[exampledetails.getCount()];
		mainTableImage = new String[exampledetails.getCount()];
		resultTableImage= new String[exampledetails.getCount()];
		exampleHeader = new String[exampledetails.getCount()];
		example_description = new String[exampledetails.getCount()];
		example_Query = new String[exampledetails.getCount()];
		int k =0;
		// With no example rows, the examples header is hidden and no blocks are added.
		if(exampledetails.getCount()==0)
		{
			textExampledescHeader.setVisibility(View.GONE);
		}
		while(exampledetails.moveToNext()){
			hasimage[k] = exampledetails.getString(0);
			mainTableImage[k] = exampledetails.getString(2);
			resultTableImage[k] = exampledetails.getString(7);
			example_description[k] = exampledetails.getString(1);
			exampleHeader[k] = exampledetails.getString(3);
			example_Query[k] = exampledetails.getString(6);
			k++;
		}
		for(int l=0;l<exampleHeader.length;l++){
			LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			ll.setOrientation(LinearLayout.VERTICAL);
			TextView header = new TextView(this);
			header.setBackgroundResource(R.drawable.headerbackground);
			// A null header is hidden but still added, so every block keeps the same child order.
			if(exampleHeader[l]==null)
			{
				header.setVisibility(View.GONE);
			}
			else
			{
				header.setText(exampleHeader[l]);
			}
			ll.addView(header);
			ImageView mainimage =new ImageView(this);

			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			float fpixels = metrics.density * 420;
			float fpixels2 = metrics.density * 100;
			int dpi = (int) (fpixels + 0.5f);
			int dpi2 = (int) (fpixels2 + 0.5f);
			if(mainTableImage[l]==null)
			{
				mainimage.setVisibility(View.GONE);
			}
			else
			{
				// The drawable is looked up by the image file name without its extension
				String[] extension;
				// split takes a regex, so the dot is escaped, and only the part before the first
				// dot is kept. For example, "orders.png" gives "orders", which names the drawable.
				extension=mainTableImage[l].split("\\.");
				// getIdentifier returns 0 when no drawable has that name.
				int imgid=getResources().getIdentifier(extension[0], "drawable", getPackageName());
				mainimage.setImageResource(imgid);
			}
			ll.addView(mainimage);
			
			TextView description = new TextView(this);
			description.setBackgroundResource(R.drawable.headerbackground);
			description.setText(example_description[l]);	
			description.setTextColor(Color.WHITE);
			ll.addView(description);
			TextView query = new TextView(this);
			query.setBackgroundResource(R.drawable.querysyntaxbackground);
			query.setText(example_Query[l]);
			ll.addView(query);
			// The result image is added under the query even when hidden, mirroring the main
			// image.
			ImageView resultimage =new ImageView(this);
			if(resultTableImage[l]==null)
			{
				resultimage.setVisibility(View.GONE);
			}
			else
			{
				String[] extension2;
				// Same lookup as the main image: the name before the first dot selects the
				// drawable resource.
				extension2=resultTableImage[l].split("\\.");
				int imgid=getResources().getIdentifier(extension2[0], "drawable", getPackageName());
				resultimage.setImageResource(imgid);
			}
			ll.addView(resultimage);
			// The finished block gets the shared background and is appended to the examples
			// container in cursor order.
			ll.setBackgroundResource(R.drawable.background);
			example.addView(ll);
		}
		moreDetails = helper.getMoreDetails(topicId);
		moreDetailsTopic = new String[moreDetails.getCount()] ;
		int j=0;
		while(moreDetails.moveToNext()){
			// A single null row hides the whole details layout, even if other rows have text. The
			// null is stored as an empty string so the join below still has a value at that index.
			if(moreDetails.getString(0)!=null)
				moreDetailsTopic[j] = moreDetails.getString(0);
			else
			{
				detail_layout.setVisibility(View.GONE);
				moreDetailsTopic[j] = "";
			}
			j++;
		}

		String details_more="";
		// Rows are joined with <br> between them but not after the last. Rows a, b and c give
		// "a<br>b<br>c", which Html.fromHtml renders as three lines.
		for(int k1=0;k1<moreDetailsTopic.length;k1++){
			details_more= details_more + moreDetailsTopic[k1];		
			if(k1!=moreDetailsTopic.length-1)
			{
				details_more =  details_more + "<br>" ;
			}
		}
		textMoreDetails.setText(Html.fromHtml(details_more));
		header_text.setText(topicHeading);
		
		// Closed only after every value has been copied into arrays and views, because a closed
		// cursor can't be read.
		sqlDesc.close();
		sqlSyntax.close();
		exampledetails.close();
		moreDetails.close();
		helper.close();
	}
	


	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected. Each test fetches the active network again.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager cm =
				(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected())
		{
			return true;

		}
		else
			return false;
	}

	
	   /** Called before the activity is destroyed */
	 
	@Override
	protected void onDestroy() {
		try
		{
		// adView is null when no banner was created in onCreate, and any failure while destroying
		// it is swallowed so super.onDestroy still runs.
		if (adView != null) {
			adView.destroy();
		}
		}
		catch(Exception e)
		{
			
		}
	  super.onDestroy();
	}





	@Override
	public void onBackPressed() {
		// With a connection, the default back handling runs, the ad is destroyed, and the contents
		// screen is started before this activity finishes. Without one, a dialog is shown instead.
		if(checkInternetConnection()){
			super.onBackPressed();
			try
			{
			if (adView != null) {
				adView.destroy();
			}
			}
			catch(Exception e)
			{
				
			}
			
			Intent intent = new Intent(SqlDescriptionActivity.this,ContentsSqlActivity.class);
		    startActivity(intent);
		    finish();}
		else{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// set title
			alertDialogBuilder.setTitle("No Internet Connection !");

			// set dialog message
			alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				// The dialog is not cancelable, so Ok is the only way out. It finishes this
				// activity without opening the contents screen.
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, close
					// current activity
					SqlDescriptionActivity.this.finish();
				}
			});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}

	
	 /** Called when returning to the activity */

	@Override
	protected void onResume() {
		super.onResume();
		try
		{
		// Resuming is passed to the ad view only when the banner was created in onCreate.
		if (adView != null) {
			adView.resume();
		}
		}
		catch(Exception e)
		{
			
		}
	
	}

	   /** Called when leaving the activity */
	  
	
	@Override
	public void onPause() {
		super.onPause();
		try
		{
		if (adView != null) {
			// Pausing is passed to the ad view under the same null check as onResume.
			adView.pause();
		}
		}
		catch(Exception e)
		{
			
		}
		//Disable the progressLevel
		try {
			// progresslevel is null unless the more-apps action ran. The catch covers that case as
			// well as a dialog that was already dismissed.
			if(progresslevel.isShowing())
				progresslevel.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
