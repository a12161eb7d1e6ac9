/*
 * Settings screen for theme, keep-screen-on and text zoom, plus a database reset handler. Two
 * image buttons pick a theme through ChangeTemas, which stores it and closes the screen. The
 * checkbox writes its state straight to its own preferences file. The seek bar drives ZoomVal and
 * re-renders a sample page in a WebView at the matching scale. Because finish is overridden, every
 * close, including the one after a theme change, saves the current ZoomVal.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;

import java.util.Locale;

public class Ajustes extends Activity {

	SharedPreferences prefs = null;
	SeekBar ValorZoom;
	/**
	 * Slider offset from 0 to 500; the WebView scale is this value plus 150 percent.
	 */
	int ZoomVal = 150;
	ImageButton TAzul, TVerde;
	CheckBox ChkBoxScreenOn;
	String HTMLFull;

    /**
     * Name of the preferences file that SaveZoom writes into.
     */
    static final String PREFS_Zoom = "PREFS_Zoom";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Asignamos el TEMA a la activity//
		SetTema.setTema(this);

 		// Inflated after the theme is set, since views take their styling from the theme in force
 		// at inflation.
 		setContentView(R.layout.ajustes);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		TAzul = findViewById(R.id.logoTA);
		TAzul.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// Index 0 selects Theme_Azul and 1 selects Theme_Verde in ChangeTemas.
				ChangeTemas(0);
			}
		});

		TVerde = findViewById(R.id.logoTV);
		TVerde.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				ChangeTemas(1);
			}
		});

	ChkBoxScreenOn = findViewById(R.id.SeepScreenOn);
	// Kept in its own "KeepScreenOn" file, not the default preferences; a value never stored reads
	// as true.
	final SharedPreferences sprefs = getSharedPreferences("KeepScreenOn", MODE_PRIVATE);
	boolean KeepScreenOn_Default = true;
	ChkBoxScreenOn.setChecked(sprefs.getBoolean("KeepScreenOn", KeepScreenOn_Default));
	ChkBoxScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = sprefs.edit();
			if (isChecked) editor.putBoolean("KeepScreenOn", true);
			else editor.putBoolean("KeepScreenOn", false);
			// commit writes synchronously, so the value is stored before the listener returns.
			editor.commit();
		}
	});

	String FontColor2_, FontColor_;
	// Theme 0 gets one colour pair and any other value gets the other; FontColor_ colours the
	// title and heading boxes, FontColor2_ the page background and heading text.
	if ((SetTema.getTema(this)) == 0) {
		FontColor2_     = "#e4ecee";
		FontColor_      = "#004a75";
	}
	else{
 		FontColor2_     = "#ebf9de";
		FontColor_      = "#669f01";
	}
		// Fixed sample content that serves only as a zoom preview, with the theme colours spliced
		// into the CSS.
		HTMLFull = "<html><head><meta http-equiv='Content-Type' content='text/html' charset='UTF-8' /><meta name='viewport' content='width=device-width'><style>"+
			"div {margin: 2;}h4 {margin: 2;font-weight: bold;background-color: "+FontColor_+";border-radius: 3px 3px 3px 3px;display: block;padding: 5px;"+
			"margin: 2;color: "+FontColor2_+";text-decoration: none;}font-weight: bold;</style></head><body style='background-color: "+FontColor2_+"; margin:0px;font-size:12px;');'>"+
			"<div><p style='text-align:center; color:"+FontColor_+"; font-size:12pt; font-weight:bold;'>PARACETAMOL (ACETAMINOFÉN)</p><h4>Presentación</h4><div>Tableta 500 mg</div></div></body></html>";

		final WebView SizeData = findViewById(R.id.SizeData);
		ZoomVal = SetTema.GetZoom(this);
		// setInitialScale takes a percentage, so a stored zoom of 50 shows the page at 200
		// percent.
		SizeData.setInitialScale(ZoomVal + 150);
		// The drawable base URL lets the page refer to app drawables by relative path.
		SizeData.loadDataWithBaseURL("file:///android_res/drawable/", HTMLFull, "text/html", "utf-8", "");

		ValorZoom = findViewById(R.id.ValorZoom);
		ValorZoom.setMax(500);
		ValorZoom.setProgress(ZoomVal);
		ValorZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				ZoomVal = progress;
				// Reloaded on every step so the new initial scale takes effect.
				SizeData.setInitialScale(ZoomVal + 150);
				SizeData.loadDataWithBaseURL("file:///android_res/drawable/", HTMLFull, "text/html", "utf-8", "");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}


		});
	}

		/**
		 * A value other than 0 or 1 sets no theme but is still stored.
		 */
		private void ChangeTemas(int tema){
			switch (tema) {
			case 0:
				setTheme(R.style.Theme_Azul);
			break;
			case 1:
				setTheme(R.style.Theme_Verde);
			break;
			}
			// Makes a locale with an empty language the default and pushes it into the base
			// context's resource configuration.
			Locale locale = new Locale("");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());

			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("Tema", tema);
			prefsEditor.commit();
			// RESULT_OK tells the caller a theme was chosen; finish also runs SaveZoom.
			setResult(RESULT_OK); finish();
		}

		public void onRestableceBDClicked(View v) {
			// Ignored while Inicio.ActualizandoBD is nonzero; otherwise the stored "version" is
			// set to 0 before IniciarDB runs on a new SQLiteDB.
			if (Inicio.ActualizandoBD == 0){
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("version", 0);
				editor.commit();
				
				final SQLiteDB myDB = new SQLiteDB(Ajustes.this, Ajustes.this);
				myDB.IniciarDB();
			}
		}

		public void SaveZoom() {
			try {
				SharedPreferences settings = getSharedPreferences(PREFS_Zoom, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Stored as a string under "Product_ZL", so readers must parse it; apply writes in
				// the background, and any exception is swallowed, leaving the zoom unsaved.
				editor.putString("Product_ZL", ZoomVal + "");
				editor.apply();
			}
			catch (Exception e) {}
		}

		//Guardamos el valor actual del Zoom al cerrar//
		@Override
		public void finish() {
			// Saving here, before super.finish, covers the theme buttons and any other call to
			// finish.
			SaveZoom();
			super.finish();
		}
	}
