/*
 * Builds the app's home screen and routes the user to the other screens. onCreate applies the
 * theme, sets up the database helper and loads three fonts into static fields. Listados_Fav and
 * Listados_Fito read those fonts when they draw rows, so they are usable only after this onCreate
 * has run. The static ActualizandoBD flag gates most menu handlers. onActivityResult handles two
 * things: it restarts the screen after a theme change, and it turns a scanned code into a product
 * lookup whose match opens DatosProductoNew.
 */
package spm.fnmdecuba;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

public class Inicio extends Activity {
	
	FloatingActionButton BtnAyuda;
	FloatingActionButton BtnInfo;
    FloatingActionButton BtnAjustes;

	/**
	 * Set in onCreate to this activity, so other code can reach a Context without being handed
	 * one.
	 */
	public static Context thisContext;
	/**
	 * Every menu handler except onAnexosClicked reads this value. A value of 1 or 2 blocks
	 * navigation and shows a message. Any other value, including the default 0, lets the screen
	 * open. This class never assigns it.
	 */
	public static int ActualizandoBD;
	SQLiteDB helper = null;
	/**
	 * The request code for Ajustes. onActivityResult uses it to tell a theme change apart from
	 * other results.
	 */
	public static final Integer RC_Tema = 1;
	public static final String ID_MEDIC = null;
	/**
	 * Listados_Fav and Listados_Fito define the same key string, so DatosProductoNew receives the
	 * list query under one key from every screen that opens it.
	 */
	public static final String Listado_SQL = "spm.fnmdecuba._Listado_SQL";
    /**
     * Created along with the activity on the main thread, so posted lookups run on the UI thread.
     */
    private Handler handler = new Handler();
	/**
	 * These fonts are static so the list screens can set row typefaces without loading the assets
	 * again.
	 */
	public static Typeface MyFont_N;
	public static Typeface MyFont_I;
	public static Typeface MyFont_B;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisContext = this;
        // The theme must be set before setContentView so the inflated views pick it up.
        SetTema.setTema(this);
		setContentView(R.layout.inicio);
        // Kept in a field because the scan lookup in onActivityResult queries through this helper
        // later.
        helper = new SQLiteDB(this, this);
        helper.IniciarDB();
		
		MyFont_N = Typeface.createFromAsset(getAssets(), "fonts/RCN.ttf");  //Normal
		MyFont_I = Typeface.createFromAsset(getAssets(), "fonts/RCI.ttf");
		MyFont_B = Typeface.createFromAsset(getAssets(), "fonts/RCB.ttf"); //Bold

		// Runs over the decor view, so it has to come after setContentView has built the view tree
		// and after the fonts above exist.
		SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);

        ((TextView) findViewById(R.id.ver)).setText(Html.fromHtml("<i>ver: " + getResources().getString(R.string.app_ver) + "</i>"));

		//Ayuda acerca de la Ayuda
		BtnAyuda = findViewById(R.id.BtnAyuda);
        BtnAyuda.setVisibility(View.VISIBLE);
		BtnAyuda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Inicio.this, CustomToast.class);
                i.putExtra("spm.fnmdecuba._EXPLICA_TX", "ayuda.html");
                startActivity(i);
            }
		});

//      Ajustes
        BtnAjustes = findViewById(R.id.BtnAjustes);
        BtnAjustes.setVisibility(View.VISIBLE);
        BtnAjustes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Inicio.this, Ajustes.class);
                // Started for a result with RC_Tema, so onActivityResult can restart this screen
                // when the theme changes.
                startActivityForResult(i, RC_Tema);
            }
        });

        //Información de Contacto
        BtnInfo = findViewById(R.id.BtnInfo);
        BtnInfo.setVisibility(View.VISIBLE);
        BtnInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Inicio.this, CustomToast.class);
                i.putExtra("spm.fnmdecuba._EXPLICA_TX", "acerca.html");
                // This extra is the only difference between the about page and the help page.
                i.putExtra("spm.fnmdecuba._MOSTRAR_EXTERNO", true);
                startActivity(i);
            }
        });
	}

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // On first run nothing is stored and the default is returned. As long as that default
        // differs from app_ver, the update notes are shown once, and each later version change
        // shows them again.
        String updateinfo = prefs.getString("updateinfo","14.08.31");
        String ver = getResources().getString(R.string.app_ver);

        if (!updateinfo.equals(ver)) {
            //Store the new Preference
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("updateinfo", getResources().getString(R.string.app_ver));
            // The new version is stored before the notes launch. Returning from CustomToast calls
            // onResume again, and by then the values match, so the notes don't reopen.
            editor.commit();

            Intent i = new Intent(this, CustomToast.class);
            i.putExtra("spm.fnmdecuba._EXPLICA_TX", "updateinfo.html");
            startActivity(i);
        }
    }

    public void onListadosMedicamentosClicked(View view) {
		
		// A value of 1 shows the updating message and a value of 2 shows the creation error. The
		// same three-way check guards the handlers below.
		if (ActualizandoBD == 1) {
			ShowToast.ShowToast(getResources().getString(R.string.SeEstaActualizandoBD), this);			
		} else if (ActualizandoBD == 2) {
			ShowToast.ShowToast(getResources().getString(R.string.ErrorCrearBD), this);			
		} else {
        	Intent i = new Intent(this, Opciones_Medicamentos.class);
        	startActivity(i);
		}
	}

	public void onListadosMedVerClicked(View view) {
		
		if (ActualizandoBD == 1) {
			ShowToast.ShowToast(getResources().getString(R.string.SeEstaActualizandoBD), this);			
		} else if (ActualizandoBD == 2) {
			ShowToast.ShowToast(getResources().getString(R.string.ErrorCrearBD), this);			
		} else {
	    	Intent i = new Intent(this, Opciones_Fito.class);
			startActivity(i);
		}
	}

	public void onListadosFavClicked(View view) {
		
		if (ActualizandoBD == 1) {
			ShowToast.ShowToast(getResources().getString(R.string.SeEstaActualizandoBD), this);			
		} else if (ActualizandoBD == 2) {
			ShowToast.ShowToast(getResources().getString(R.string.ErrorCrearBD), this);			
		} else {
	    	Intent i = new Intent(this, Listados_Fav.class);
			startActivity(i);
		}
	}

	public void onScanClicked(View view ) {
		
		if (ActualizandoBD == 1) {
			ShowToast.ShowToast(getResources().getString(R.string.SeEstaActualizandoBD), this);			
		} else if (ActualizandoBD == 2) {
			ShowToast.ShowToast(getResources().getString(R.string.ErrorCrearBD), this);			
		} else {
	        // check whether we can open a camera
        	if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)     == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator.initiateScan(this, R.layout.capture, R.id.viewfinder_view, R.id.preview_view, true);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
		            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
		            ShowToast.ShowToast(getResources().getString(R.string.ScanPermission), this);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                ShowToast.ShowToast(getResources().getString(R.string.ScanPermission), this);
            }
		}
	}


    public void onBuscarGlobalClicked(View view) {
        if (ActualizandoBD == 1) {
            ShowToast.ShowToast(getResources().getString(R.string.SeEstaActualizandoBD), this);
        } else if (ActualizandoBD == 2) {
            ShowToast.ShowToast(getResources().getString(R.string.ErrorCrearBD), this);
        } else {
            Intent i = new Intent(this, BuscarGlobal.class);
            startActivity(i);
        }
    }

    /**
     * Unlike the other menu handlers, this one does not check ActualizandoBD.
     */
    public void onAnexosClicked(View view) {
        Intent i = new Intent(this, Anexos.class);
        startActivity(i);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

        // A result with RESULT_OK from Ajustes means the theme changed. Any other result code
        // leaves the screen as it is.
        if (requestCode == RC_Tema) {
            // Theme changed in Ajustes
            if (resultCode == Activity.RESULT_OK) {
                SetTema.setTema(this);

                //Restart currentActivity
                finish();
                startActivity(new Intent(this, this.getClass()));
            }
		} 
		else if (requestCode == 65535) {
	        //and the bar code result received in this intent
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
			// parseActivityResult can return null, and then nothing happens.
			if (scanResult == null) {
				return;
			}
			final String contents = scanResult.getContents();
			
			// A null content (for example, a cancelled scan) shows no message.
			if(contents != null)
			{
				// escape quotes so the scanned code cannot alter the query
				final String safeContents = contents.replace("'", "''");
				// Posting defers the query and the activity launch until onActivityResult has
				// returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						//look up the product by its scanned code
						Cursor c = helper.EjecutaSQL("SELECT * FROM Datos WHERE codigoscan LIKE '%" + safeContents + "%'");
						
						if (c.moveToFirst()) {
							
	    					Intent vIntent = new Intent(Inicio.this,DatosProductoNew.class);
					        vIntent.putExtra(ID_MEDIC, helper.getFieldByName(c, "_id"));
					        // The detail screen gets the query behind all matches under
					        // Listado_SQL, and origin 0 marks this home screen as the source.
					        vIntent.putExtra(Listado_SQL, "SELECT * FROM Datos WHERE codigoscan LIKE '%" + safeContents + "%'");
                            DatosProductoNew.LISTADO_ORIGEN = 0;
							startActivity(vIntent);
							
						} else { 
							ShowToast.ShowToast(getResources().getString(R.string.NoExisteMedic), Inicio.this);
						}

                        // The cursor is closed on both branches, found or not.
                        c.close();
					}
				});
			}
		}
	}
}
