package spm.fnmdecuba;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class DatosProducto extends AppCompatActivity{


	WebView webview=null;
    SQLiteDB helper = null;
    Cursor DBCursor=null;
    String  MedicId="";
    /**
     * Search text from the Intent. When null, the highlighting in load is skipped.
     */
    String ShowInHTML=null;
    FloatingActionButton BtnFav =null;
    FloatingActionButton BtnCalc =null;
    /**
     * Opened and positioned in onCreate, read by load and closed at its end, so load must run
     * after the query and only once per cursor.
     */
    Cursor cursor;
    String ProductoIMG="";
    private String zoomlevel;
    /**
     * Initial WebView scale in percent, 250 unless a saved value is found.
     */
    private int Product_ZL=250;
    String HTMLFull;

	public static final String     ShowInHTML_TAG = "spm.fnmdecuba._ShowInHTML";
    /**
     * ID_MEDIC is also the key DatosFito reads its id with and the key sent to Calculadora.
     * EXPLICA_TX carries the asset URL handed to CustomToast.
     */
    public static final String 	   ID_MEDIC = "spm.fnmdecuba._ID";
    public static final String 	   EXPLICA_TX = "spm.fnmdecuba._EXPLICA_TX";
    public static final String 	   PRODUCTO_TITULO = "spm.fnmdecuba._PRODUCTO_TITULO";
    static final String            PREFS_Zoom="PREFS_Zoom";

    //Marcas temporales para resaltar las palabras buscadas
    private static final String FLAGRESALTA1 = "$#$#$#$1";
    /**
     * Matches are wrapped in these markers and turned into tags only after all keywords have run
     * on a section, so later keywords never see the inserted <b style=...> text.
     */
    private static final String FLAGRESALTA2 = "$#$#$#$2";


	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetTema.setTema(this);

		setContentView(R.layout.datosproducto);

        SetFont.setFont((ViewGroup) getWindow().getDecorView(), this);

        // The id is taken from the Inicio key first, falling back to this class's own ID_MEDIC key
        // when that extra is absent.
        MedicId= getIntent().getStringExtra(Inicio.ID_MEDIC);

        if (MedicId==null) MedicId= getIntent().getStringExtra(ID_MEDIC);

        //Los links del html se atienden en webViewClient
        webview = findViewById(R.id.MedicData);
        webview.setWebViewClient(webViewClient);

        BtnFav= findViewById(R.id.BtnFav);

        BtnFav.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {


                  // Favorite keys carry an "M" suffix so they do not collide with DatosFito's "F"
                  // keys for the same id. helper is assigned below in onCreate, before any tap can
                  // reach here.
                  if (helper.IsFav(MedicId+"M")){
                         helper.DelFav(MedicId+"M");
                         BtnFav.setImageResource(R.drawable.btn_fav_off);
                  }else{
                         helper.AddFav(MedicId+"M");
                         BtnFav.setImageResource(R.drawable.btn_fav_on);
                  }

                 }
			});

        //Acceso a BD
        helper = new SQLiteDB(this,this);

        // The cursor is moved to its first row here because both the Dosis check and load read
        // from it.
        cursor = helper.getMedicById(MedicId);
        cursor.moveToFirst();

        // A non-null Dosis column reveals the calculator button, which opens Calculadora with the
        // same id under ID_MEDIC.
        if (helper.getFieldByName(cursor, "Dosis")!=null)
            {
            BtnCalc = findViewById(R.id.BtnCalc);
            BtnCalc.setVisibility(View.VISIBLE);

            BtnCalc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i= new Intent(DatosProducto.this, Calculadora.class);
                    i.putExtra( ID_MEDIC, MedicId);
                    startActivity(i);
                }
            });
            }

        ShowInHTML=getIntent().getStringExtra(ShowInHTML_TAG);

        //Habilitar el ZoomSetting
        GetZoom();
        // Percentage scale, so 250 means 2.5x.
        webview.setInitialScale(Product_ZL);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.getSettings().setDisplayZoomControls(false);
        }

        webview.setKeepScreenOn(true);
        // JavaScript is enabled so the jquery.min.js and code.js assets linked from the page run.
        webview.getSettings().setJavaScriptEnabled(true);


        if (MedicId!=null)
        {
            load();

        }
        else
            finish();
	}
	
	@Override 
	public void onDestroy() {
	    super.onDestroy();
        // Closes the database helper opened in onCreate.
        helper.close();
	}

	private void load(){

        //Establecemos la url de la imagen si tiene
		if (helper.getFieldByName(cursor, "Img")!=null)
            ProductoIMG="<div id='header'><img src='file:///android_asset/ImgM/"+helper.getFieldByName(cursor, "Img")+".jpg' width='100%'/>" +
                    "</div>";
            else
            ProductoIMG="<div id='header'></div>";

        // The six sections that receive search highlighting: 0 Indicaciones, 1 Descripcion, 2
        // Contraindicaciones, 3 ReaccionesAdversas, 4 Precauciones, 5 Interacciones. Other columns
        // are inserted as read.
        String[] Campo=new String[6];

		Campo[0] = helper.getFieldByName(cursor, "Indicaciones");
		Campo[1] = helper.getFieldByName(cursor, "Descripcion");
		Campo[2] = helper.getFieldByName(cursor, "Contraindicaciones");
		Campo[3] = helper.getFieldByName(cursor, "ReaccionesAdversas");
		Campo[4] = helper.getFieldByName(cursor, "Precauciones");
		Campo[5] = helper.getFieldByName(cursor, "Interacciones");

        String ColorFondo, ColorTexto, ColorHead, ImgFlag;

        // Sets the button image from the stored favorite state.
        if (helper.IsFav(MedicId+"M")){
              BtnFav.setImageResource(R.drawable.btn_fav_on);
            }else{
              BtnFav.setImageResource(R.drawable.btn_fav_off);
            }

        // Theme 0 is blue and any other value is green, and the WebView background matches the
        // body color. ImgFlag is the tail appended to an icon name in the special-population
        // table. It ends the img src with the theme suffix, sets 32x32, closes the anchor and adds
        // spacing, so the blue theme turns 'lactancia' into lactancia_ta.png.
        if (SetTema.getTema(this)==0)  //Azul
        {
            ColorFondo= "#e4ecee";
            ColorTexto= "#004a75";
            ColorHead= "#6c8cd5";
            ImgFlag="_ta.png' width='32' height='32' align='absmiddle'/></a>&nbsp;&nbsp;&nbsp;";
            webview.setBackgroundColor(Color.rgb(228,236,238));
        }
        else                            //Verde
        {
            ColorFondo= "#ebf9de";
            ColorTexto= "#669f01";
            ColorHead= "#669f01";
            ImgFlag="btn_tv.png' width='32' height='32' align='absmiddle'/></a>&nbsp;&nbsp;&nbsp;";
            webview.setBackgroundColor(Color.rgb(235,249,222));
        }




		//Esto es cuando se busca.
		if(ShowInHTML!=null) {

			ShowInHTML=ShowInHTML.replace(";",",");
			ShowInHTML=ShowInHTML.replace("%",",");
			// Semicolons and percent signs become commas, so "gripe;tos%fiebre" gives three
			// keywords. Empty pieces are skipped by the trim check.
			String[] PalabrasClave=ShowInHTML.split(",");
			
			 
				
			int r;
			
			 // Every section is processed with every keyword before its markers are replaced, so
			 // tags are inserted once per section.
			 for (r=0; r<6; r++)   
			 {
			 
				for (String PalabraClaveTemp : PalabrasClave){
						
					//con esto reemplazo tod lo que sea de mayusculas, minusculas o como quiera que este escrita la palabra
                    if (PalabraClaveTemp.trim().length()>0) {
                        // Four casings per keyword: as typed, Capitalize, lower and upper, e.g.
                        // "ASPirina" yields ASPirina, Aspirina, aspirina and ASPIRINA. The trim
                        // check keeps empty strings away from Capitalize.
                        Campo[r]=Campo[r].replace(PalabraClaveTemp, FLAGRESALTA1+PalabraClaveTemp+FLAGRESALTA2);
                        Campo[r]=Campo[r].replace(Capitalize(PalabraClaveTemp), FLAGRESALTA1+Capitalize(PalabraClaveTemp)+FLAGRESALTA2);
                        Campo[r]=Campo[r].replace((PalabraClaveTemp.toLowerCase(Locale.US)), FLAGRESALTA1+PalabraClaveTemp.toLowerCase(Locale.US)+FLAGRESALTA2);
                        Campo[r]=Campo[r].replace((PalabraClaveTemp.toUpperCase(Locale.US)), FLAGRESALTA1+PalabraClaveTemp.toUpperCase(Locale.US)+FLAGRESALTA2);

                    }

					}

                // Markers become red bold tags only after all keywords have run on this section.
                Campo[r]=Campo[r].replace(FLAGRESALTA1, "<b style=\"color:#FF0000;\">");
                Campo[r]=Campo[r].replace(FLAGRESALTA2, "</b>");

				}
			
				
		}

        // Each optional column yields an empty string when null, so its section disappears from
        // the page. Otherwise it becomes a paragraph headed by a label in the theme text color.
        String CategFarm="";
        if (helper.getFieldByName(cursor, "CategFarm")!=null)
            {
                CategFarm=
                        "<p><b style=\"color:"+ColorTexto+";\">Categoría farmacológica:</b><br>" +
                                helper.getFieldByName(cursor, "CategFarm") + "" +
                                "</p>";
            }

        String SobreDosis="";
        if (helper.getFieldByName(cursor, "TtoSobredosisEfectosAdv")!=null)
            {
            SobreDosis=
                    "<p><b style=\"color:"+ColorTexto+";\">Tratamiento de sobredosis / efectos adversos:</b><br>" +
                            helper.getFieldByName(cursor, "TtoSobredosisEfectosAdv") +
                            "</p>";
            }

        String RegulacPresc="";
        if (helper.getFieldByName(cursor, "RegulacionPrescrip")!=null)
            {
                RegulacPresc=
                        "<p><b style=\"color:"+ColorTexto+";\">Regulación a la prescripción:</b><br>" +
                                helper.getFieldByName(cursor, "RegulacionPrescrip") + "" +
                                "</p>";
            }

        String NivelDistrib="";
        if (helper.getFieldByName(cursor, "NivelDistrib")!=null)
            {
                NivelDistrib="<p><b style=\"color:"+ColorTexto+";\">Nivel de distribución:</b><br>"+
                        helper.getFieldByName(cursor, "NivelDistrib")+"</p>";
            }

        String Laboratorio="";
        if (helper.getFieldByName(cursor, "Laboratorio")!=null)
            {
                Laboratorio="<p><b style=\"color:"+ColorTexto+";\">Laboratorio:</b><br>"+
                        helper.getFieldByName(cursor, "Laboratorio")+"</p>";
            }

        String PoblacEspec="";
        if (helper.getFieldByName(cursor, "PoblacEspec")!=null)
            {
                PoblacEspec= helper.getFieldByName(cursor, "PoblacEspec");
                PoblacEspec= PoblacEspec.replace("LM:", "<tr><td width=40 valign=top><a href='spmfnm://LM'><img src='lactancia"+ImgFlag+"</td><td>");
                PoblacEspec= PoblacEspec.replace("E:",  "<tr><td width=40 valign=top><a href='spmfnm://E'><img src='embarazo"+ImgFlag+"</td><td>");
                PoblacEspec= PoblacEspec.replace("DH:", "<tr><td width=40 valign=top><img src='higado"+ImgFlag+"</td><td>");
                PoblacEspec= PoblacEspec.replace("DR:", "<tr><td width=40 valign=top><img src='renal"+ImgFlag+"</td><td>");
                PoblacEspec= PoblacEspec.replace("Adulto mayor:", "<tr><td width=40 valign=top><img src='adultomayor"+ImgFlag+"</td><td>");
                PoblacEspec= PoblacEspec.replace("Niños:", "<tr><td width=40 valign=top><img src='bebe"+ImgFlag+"</td><td>");

                String[] Lines = helper.getFieldByName(cursor, "PoblacEspec").split(System.getProperty("line.separator"));

                for (int i=0; i<Lines.length; i++){
                    Lines[i]=Lines[i]+"</td></tr>";
                }

                // The rewritten rows are wrapped in a table under the section label, at 12px like
                // the body text.
                PoblacEspec="<p><b style=\"color:"+ColorTexto+";\">Uso en población especial:</b><br><table style='font-size:12px;text-align:justify;'>" +
                        PoblacEspec +
                        "</table></p>";
            }

        String VigilanciaInt="";
        if (helper.getFieldByName(cursor, "VigilanciaInt")!=null)
            {
                VigilanciaInt=
                        "<p><b style=\"color:"+ColorTexto+";\">Sujeto a vigilancia intensiva:</b><br>" +
                                helper.getFieldByName(cursor, "VigilanciaInt") + "" +
                                "</p>";
            }

        String MedicEsenOMS="";
        if (helper.getFieldByName(cursor, "MedicEsenOMS")!=null)
            {
                MedicEsenOMS=
                        "<p><b style=\"color:"+ColorTexto+";\">Medicamento Esencial de la OMS:</b><br>" +
                                helper.getFieldByName(cursor, "MedicEsenOMS") + "" +
                                "</p>";
            }

        String Precio="";
        if (helper.getFieldByName(cursor, "Precio")!=null)
            {
                // The value sits between "$ " and " MN", so 12.50 shows as "$ 12.50 MN".
                Precio=
                        "<p><b style=\"color:"+ColorTexto+";\">Precio:</b><br> " +
                                "$ "+helper.getFieldByName(cursor, "Precio") + " MN" +
                                "</p>";
            }

        String SubTitle1="";
        // Presentacion1 is appended after Presentacion, separated by a space, when present.
        if (helper.getFieldByName(cursor, "Presentacion1")!=null) {
            SubTitle1=helper.getFieldByName(cursor, "Presentacion1");
        }

        //FULL HTML DE LOS CAMPOS
        String htmlString =
				"<div id=\"content\" >" +
                        "<p style=\"text-align:center; color:"+ColorTexto+"; font-size:12pt; font-weight:bold;\">"+helper.getFieldByName(cursor, "Producto")+"</p>"+
				        "<p><b style=\"color:"+ColorTexto+";\">Presentación:</b><br>"+helper.getFieldByName(cursor, "Presentacion")+" "+SubTitle1+"</p>" +
                        "<p><b style=\"color:"+ColorTexto+";\">Composición:</b><br>" +
							helper.getFieldByName(cursor, "Composicion") + "" +
						"</p>" + CategFarm +
                        "<p><b style=\"color:"+ColorTexto+";\">Indicaciones:</b><br>"+Campo[0]+"</p>" +
                        "<p><b style=\"color:"+ColorTexto+";\">Descripción:</b><br>"+Campo[1]+"</p>" +
                        "<p><b style=\"color:"+ColorTexto+";\">Posología:</b><br>" +
							helper.getFieldByName(cursor, "Posologia") + "" +
						"</p>" +
                        "<p><b style=\"color:"+ColorTexto+";\">Contraindicaciones:</b><br>"+Campo[2]+"</p>" +
                        "<p><b style=\"color:"+ColorTexto+";\">Reacciones adversas:</b><br>"+Campo[3]+"</p>"
                        +SobreDosis +

                        "<p><b style=\"color:"+ColorTexto+";\">Precauciones:</b><br>"+Campo[4]+"</p>" +
                        "<p><b style=\"color:"+ColorTexto+";\">Interacciones:</b><br>"+Campo[5]+"</p>" +
                        "<p><b style=\"color:"+ColorTexto+";\">Información básica para el paciente:</b><br>" +
							helper.getFieldByName(cursor, "InfoPte") + "" +
						"</p>" +
                        PoblacEspec +   VigilanciaInt +    RegulacPresc +   NivelDistrib +
                        "<p><b style=\"color:"+ColorTexto+";\">Clasificación VEN:</b><br>"+helper.getFieldByName(cursor, "ClasifVEN") +"</p>" +
                        Laboratorio +    MedicEsenOMS +     Precio +
                        "</div>";

        // CR followed by LF (0x0D 0x0A) in the assembled sections is turned into <br> below, so
        // line breaks stored in the columns show on the page. The section order is fixed by the
        // concatenation above, with the optional strings at their positions.
        char carriageReturn = 0x0D;
        char lineFeed = 0x0A;


        // Wraps the sections in a page that links the estilos.js, jquery.min.js and code.js
        // assets. It shows the optional header image, then a title bar with the product name on
        // the theme header color.
        HTMLFull =
                "<html>" +
                        "<head>" +
                        "<meta http-equiv='Content-Type' content='text/html' charset='UTF-8' />" +
                        "<meta name='viewport' content='minimum-scale=1.5; maximum-scale=3.0; user-scalable=1;' />" +
                        "<link rel='stylesheet' type='text/css' href='file:///android_asset/estilos.js'>" +
                        "<script src='file:///android_asset/jquery.min.js'></script>" +
                        "<script src='file:///android_asset/code.js'></script>" +
                        "</head>" +
                        "<body style='background-color: "+ColorFondo+"; margin:10px;font-size:12px;'>" +
                        ProductoIMG +
                        "<div id='subMenu' style='background:" + ColorHead +";'>"+helper.getFieldByName(cursor, "Producto")+"</div>" +
                        htmlString.replace(""+carriageReturn+lineFeed,"<br>")+
                        "<br>"+
                        "</body>" +
                        "</html>";

		// The drawable base URL lets the relative icon names from the special-population table,
		// such as lactancia_ta.png, load from android_res/drawable.
		webview.loadDataWithBaseURL("file:///android_res/drawable/", HTMLFull, "text/html", "utf-8", "");

        // Closes the cursor opened in onCreate.
        cursor.close();
	}

	//********************************************************************* FUNCION PARA CAPITALIZAR ************************************************************************
    public String Capitalize(String nombre) {
	    // Upper-cases the first character and lower-cases the rest, so "tOS" becomes "Tos". An
	    // empty string throws, since substring(0, 1) needs one character.
	    return  nombre.substring(0, 1).toUpperCase() + nombre.substring(1).toLowerCase();
	}

    WebViewClient webViewClient =new WebViewClient()
    {
        // Returns true after starting CustomToast for the two explanation links: LM opens
        // CategRLact.html and E opens CategREmb.html. Any other URL returns false, so the WebView
        // loads it itself.
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
     
        	Intent i = new Intent(DatosProducto.this, CustomToast.class);
            
        	if (url.startsWith("spmfnm://LM")){
         		i.putExtra(DatosProducto.EXPLICA_TX,"file:///android_asset/CategRLact.html");
        	}else if(url.startsWith("spmfnm://E")){
             	i.putExtra(DatosProducto.EXPLICA_TX,"file:///android_asset/CategREmb.html");
            }
            else
            {
             	return false;
            }
            
            startActivity(i);
                
            return true;
        }
    };

    private void GetZoom()
    {
        // A stored value that fails to parse is swallowed by the catch, and Product_ZL keeps its
        // previous value.
        try{
            SharedPreferences settings = getSharedPreferences(PREFS_Zoom, MODE_PRIVATE);

            zoomlevel= settings.getString("Product_ZL", "");

            // The level is stored as a string. An empty default means nothing was saved, so 250
            // applies.
            if (zoomlevel.length()>0)
                Product_ZL=Integer.parseInt(zoomlevel);
            else
                Product_ZL=250;
        }catch (Exception e){}
    }

    private void SaveZoom()
    {
        try {

        SharedPreferences settings = getSharedPreferences(PREFS_Zoom, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // getScale returns a factor, so 2.5 is saved as "250", the percentage setInitialScale
            // expects on the next open.
            Product_ZL=(int)(webview.getScale()*100);

            editor.putString("Product_ZL", ""+Product_ZL);
            editor.apply();

        }catch (Exception e){}
    }

    @Override
    public void finish()
    {
            // Zoom is written whenever the screen closes through finish, including the early
            // finish in onCreate when no id was found.
            SaveZoom();
            super.finish();
    }

}
