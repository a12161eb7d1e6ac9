/*
 * Calculates doses for one medicine. onCreate loads the record whose id arrives in the intent,
 * reads its Dosis field as name=value lines, and inflates one label/input pair per "~"-separated
 * name in Param. onCalcularDosisClicked reads the field again, substitutes each typed value into
 * every formula from Formulas and evaluates it with exp4j. It writes each result into the
 * DosisTotal template, adding a millilitre amount when MgMl parses. The inputs and labels share
 * index order with Params, which the substitution depends on.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class Calculadora extends Activity {
	TextView Resultado;
	String CampoDosis;
	String[] Params;
	String[] Formulas;
	String Dosis;
	String MedicId = "";
	List<TextView> ParamName;
	List<EditText> ParamValores;
	SQLiteDB helper = null;
	Cursor c = null;
	Boolean EsSusp = false;
	float MgMl;
	String Presentacion;
	WebView webview = null;

	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(webview, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetTema.setTema(this);
		setContentView(R.layout.calculadora);
		
		Intent i = getIntent();
		MedicId = i.getStringExtra("spm.fnmdecuba._ID");
		Resultado = findViewById(R.id.resultadodosis);
		
		helper = new SQLiteDB(this, this);
		// The cursor stays open for the activity's lifetime and is closed in onDestroy.
		c = helper.getMedicById(MedicId);
		c.moveToFirst();

		CampoDosis = helper.getFieldByName(c, "Dosis");
		Presentacion = helper.getFieldByName(c, "Presentacion") + " " + helper.getFieldByName(c, "Presentacion1");
		
		Log.e("CampoDosis = ", CampoDosis);
		
		Dosis = GetValueFromName("Dosis",CampoDosis,"=");
		// String.split always returns at least one element, so at least one input row exists, even
		// when Param is empty.
		Params = GetValueFromName("Param",CampoDosis,"=").split("~");

		//Inflado dinámico de variables...Abajo lo hago con ellas
		ParamName = new ArrayList<TextView>();
		ParamValores = new ArrayList<EditText>();

		LinearLayout ll = findViewById(R.id.lista_parametros);
		for (int rr=0;rr<Params.length; rr++)
		{
			// Definición de parámetros
			View newView = getLayoutInflater().inflate(R.layout.valores, ll, false);

			ParamName.add(newView.findViewById(R.id.parametro));
			ParamName.get(rr).setText(Params[rr]);

			ParamValores.add(newView.findViewById(R.id.parametro_valor));
			// Requests a phone-style keypad for entering numbers.
			ParamValores.get(rr).setRawInputType(InputType.TYPE_CLASS_PHONE);

			ll.addView(newView);
		}
		// Aplica la fuente seleccionada por el usuario
		ViewGroup rootView = (ViewGroup)getWindow().getDecorView();
		SetFont.setFont(rootView, this);
	}

	public void onCalcularDosisClicked(View v) {
		String RemplazaStr = "";
		String Formuls_fin = "";
		Double Valor_calc = 0.0;
		
		Cursor cursor = helper.getMedicById(MedicId);
		cursor.moveToFirst();

		String DosisVector = helper.getFieldByName(cursor, "Dosis");
		cursor.close();

		// Template whose placeholders are the names given on the left of each formula entry.
		String DosisCalc = GetValueFromName("DosisTotal",DosisVector,"=");

		try
		{
			// A numeric MgMl marks a suspension; a missing value parses "" and throws, which means
			// not a suspension.
			MgMl = Float.parseFloat(GetValueFromName("MgMl",DosisVector,"="));
			EsSusp = true; 
		}
		catch(Exception e)
		{
			EsSusp = false;
		}
		
		Formulas = GetValueFromName("Formulas",DosisVector,"=").split("~");

		for (int rr1=0;rr1<Formulas.length;rr1++){
			// Each entry reads "placeholder|unit#expression", e.g. "X|mg#peso*10".
			RemplazaStr = GetName(rr1, Formulas, "#");
			Formuls_fin = GetValue(rr1, Formulas, "#");
			
			String unidad = RemplazaStr.substring(RemplazaStr.indexOf("|") + 1);
			RemplazaStr = RemplazaStr.substring(0,RemplazaStr.indexOf("|"));

			for (int rr2=0;rr2<Params.length;rr2++){
				// Plain text replacement in Params order, e.g. peso = 20 turns "peso*10" into
				// "20*10".
				Formuls_fin = Formuls_fin.replace(Params[rr2].trim(), ParamValores.get(rr2).getText().toString());
			}
			
			// An expression that cannot be built or evaluated shows "-" in place of its placeholder.
			try 
			{
				Expression exp = new ExpressionBuilder(Formuls_fin).build();
				Valor_calc = exp.evaluate();
				
				// German symbols give a comma decimal: 200 → "200,0 "; with MgMl 40 the text
				// becomes "200,0 mg (5,0  ml)".
				DecimalFormat df = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.GERMANY));

				if(EsSusp)
					DosisCalc = DosisCalc.replace(RemplazaStr, df.format(Valor_calc) + unidad + " (" + df.format(Valor_calc / MgMl) + " ml)");
				else
					DosisCalc = DosisCalc.replace(RemplazaStr, String.format(Locale.getDefault(), "%2.1f ", Valor_calc) + unidad);
			} 
			catch (Exception ex) 
			{DosisCalc = DosisCalc.replace(RemplazaStr, "-");}
		}
		String resultados = "<p><i>Importante: siempre analice la posología antes de utilizar una dosificación.</i></p>" + 
				"Presentación:<br>&emsp;" + Presentacion + "<br><br>" +  
				"Dosis indicada: " + Dosis.replaceAll("-;", "&emsp;") + "<br><br>" +
				"Dosis calculada: " + DosisCalc.replace("-;", "&emsp;") + "<br>";

		// Drops zero decimals that are followed by a space, e.g. "200,0 mg" → "200 mg", for both
		// comma and dot formats.
		resultados = resultados.replace(",00 ", " ").replace(",0 ", " ").replace(".00 ", " ").replace(".0 ", " ");

		Resultado.setText(Html.fromHtml(resultados));

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the first input's window token; that input always exists.
		imm.hideSoftInputFromWindow(ParamValores.get(0).getWindowToken(), 0);
	} 

	/**
	 * Lines are split on the system line separator. When a name repeats, the last line wins, and a
	 * missing name or an empty value returns "". A value is cut at any further separator.
	 */
	private String GetValueFromName (String NAME, String CAMPO, String SEPARADOR){
		String DatoDev = "";
		String[] linea = CAMPO.split(System.getProperty("line.separator"));

		for(int rr1=0;rr1<linea.length;rr1++) { 
			String[] dat = linea[rr1].split(SEPARADOR, -1);
			if (dat[0].equals(NAME)) DatoDev =  dat[1]; 
		}

		return DatoDev;
	}
	/**
	 * Part before the first separator, e.g. "X|mg" from "X|mg#peso*10".
	 */
	private String GetName (int linea, String[] LINEAS, String SEPARADOR) {
		return LINEAS[linea].split(SEPARADOR)[0];
	}
	/**
	 * Part after the first separator and before any second one.
	 */
	private String GetValue (int linea, String[] LINEAS, String SEPARADOR) {
		return LINEAS[linea].split(SEPARADOR)[1];
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		helper.close();
		// Releases the helper and the cursor opened in onCreate.
		c.close();
	}
}
