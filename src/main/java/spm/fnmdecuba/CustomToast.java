/*
 * Shows an HTML page from the app's assets in a full-screen WebView after putting the app version
 * string in place of the $$version$$ placeholder. The asset path comes from the EXPLICA_TX extra.
 * When MOSTRAR_EXTERNO is false, tapped links load inside the same WebView, so the back key can
 * step back through them. When it is true, two floating buttons appear: one opens the app's store
 * listing, the other starts another copy of this activity on updateinfo.html.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.InputStream;

public class CustomToast extends Activity {
	
	/**
	 * Intent extra key holding the asset-relative path of the HTML file to show, for example
	 * "updateinfo.html".
	 */
	public static final String EXPLICA_TX = "spm.fnmdecuba._EXPLICA_TX";
	/**
	 * Boolean extra key. When it is absent the value is false, which keeps links inside the
	 * WebView and leaves both buttons hidden.
	 */
	public static final String MOSTRAR_EXTERNO = "spm.fnmdecuba._MOSTRAR_EXTERNO";
	
	WebView webview;
	
	FloatingActionButton BtnRateAndComent = null;
	FloatingActionButton BtnVerInfo = null;
	Boolean Mostrar_Externo = false;

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Poner el tema seleccionado
		SetTema.setTema(CustomToast.this);
			
		setContentView(R.layout.customtoast);
		
		//Poner el tamaño de letra
		SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);
		
		// Read once here; it picks which of the two branches at the end of onCreate runs.
		Mostrar_Externo = getIntent().getBooleanExtra(MOSTRAR_EXTERNO, false);
		
		webview = findViewById(R.id.Explica);
		// The initial scale is the user's zoom setting plus 75, so a setting of 25 gives 100
		// percent.
		webview.setInitialScale(SetTema.GetZoom(this)+75);
		webview.getSettings().setJavaScriptEnabled(true);
		
		InputStream IS;
	    byte[] byte_buffer;
	    String html;

        try {
            // A missing or null asset name throws here. The catch only logs, so the WebView stays
            // blank while the rest of onCreate still runs.
            IS = getAssets().open(getIntent().getStringExtra(EXPLICA_TX));	// getAssets().open gets the file inside the assets folder 
            byte_buffer = new byte[IS.available()]; 
            IS.read(byte_buffer); 
            IS.close();		

            // The bytes are decoded with the platform default charset before the placeholder
            // substitution.
            html = new String(byte_buffer);
           
            //reemplazar $$version$$ con el No. de version (definido en los strings.xml)
            html = html.replace("$$version$$", getResources().getString(R.string.app_ver));
            
            // Using the asset folder as the base URL lets relative links, images and scripts
            // inside the page resolve against the assets.
            webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
        } 
        catch (Exception e) {
            e.printStackTrace(); 
        }

			
		if (!Mostrar_Externo){
			
			// Returning true after view.loadUrl keeps every link in this WebView, so its history
			// grows and onKeyDown can walk back through it.
			webview.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
	
					view.loadUrl(url);
					return true; // Consume the event. WebView will not take care of it.
				}
		    });
		}
		else{//Mostrar_Externo = true: botones para valorar la aplicación y ver la información de la actualización
			
			BtnRateAndComent = findViewById(R.id.BtnRateAndComent);
			BtnRateAndComent.setVisibility(View.VISIBLE);
			
			BtnRateAndComent.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					// The market: scheme targets the store app. If no activity handles it, the web
					// store URL is tried. If that also fails, a toast is shown.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
					    startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {
						try{
							uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
							myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
							
							startActivity(myAppLinkToMarket);
							
						} catch (ActivityNotFoundException e2) {
							ShowToast.ShowToast("Error al acceder a la p\u00e1gina en Google Play", CustomToast.this);
						}
					}
				}
			});
			
			
			BtnVerInfo = findViewById(R.id.BtnVerInfo);
			BtnVerInfo.setVisibility(View.VISIBLE);
			
			BtnVerInfo.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					// The new copy gets no MOSTRAR_EXTERNO extra, so the update page opens with
					// in-app links and no buttons.
					Intent IC = new Intent(CustomToast.this, CustomToast.class);
					IC.putExtra(CustomToast.EXPLICA_TX, "updateinfo.html");
					startActivity(IC);
				}
			});
		}	
	}
	 
	//Manejar el botón de atrás: retroceder en el WebView o cerrar la actividad
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	    	
	        switch (keyCode){
	        
	        	case KeyEvent.KEYCODE_BACK:
	        		
	        		// Back returns through pages opened by links and closes the activity only when
	        		// no history is left. Returning true stops the system from also handling the
	        		// key.
	        		if (webview.canGoBack()) {
	        			webview.goBack();
	                }
	                else {
	                	this.finish();
	                }
	    			return true;
	    		
	        }
	    }
	    return super.onKeyDown(keyCode, event);
    }
	 
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	 
}
