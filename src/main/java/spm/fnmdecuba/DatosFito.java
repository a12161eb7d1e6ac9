/*
 * Displays one database record, looked up by the id passed in the launching Intent, as an HTML
 * page in a WebView, with a favorite toggle and red highlighting of searched words. onCreate reads
 * the Intent extras and opens SQLiteDB. It then applies the saved zoom to the WebView and calls
 * load, which queries the row, picks theme colors, marks the search words and loads the assembled
 * page. The zoom level is shared with DatosProducto through the same preferences file and key.
 * GetZoom reads it at start and SaveZoom writes it when finish runs. The helper opened in onCreate
 * is closed in onDestroy.
 */
package spm.fnmdecuba;

import android.annotation.SuppressLint;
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

import java.util.Locale;

public class DatosFito extends AppCompatActivity {

    WebView webview=null;
    SQLiteDB helper = null;
    Cursor DBCursor=null;
    String  MedicId="";
    /**
     * Search text from the Intent. It is null when the screen was not opened from a search, and
     * then load skips highlighting.
     */
    String ShowInHTML=null;
    FloatingActionButton BtnFav =null;
    String ProductoIMG="";
    private String zoomlevel;
    /**
     * Initial WebView scale as a percentage: 250 unless GetZoom finds a saved value, and SaveZoom
     * overwrites it with the current scale.
     */
    private int Product_ZL=250;
    String HTMLFull;

    public static final String     ShowInHTML_TAG = "spm.fnmdecuba._ShowInHTML";
    static final String PREFS_Zoom="PREFS_Zoom";

    //Marcas temporales para resaltar las palabras buscadas
    private static final String FLAGRESALTA1 = "$#$#$#$1";
    /**
     * Matches are wrapped in these markers first and turned into tags only after every keyword is
     * processed, so later keywords are matched against plain marker text rather than the inserted
     * <b style=...> tag text.
     */
    private static final String FLAGRESALTA2 = "$#$#$#$2";

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetTema.setTema(this);

        setContentView(R.layout.datosproducto);

        SetFont.setFont((ViewGroup)getWindow().getDecorView(),this);


        // The id is read with the key defined in DatosProducto. A missing extra leaves it null,
        // and onCreate then ends with finish.
        MedicId= getIntent().getStringExtra(DatosProducto.ID_MEDIC);


        BtnFav= findViewById(R.id.BtnFav);
        BtnFav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The "F" suffix keeps these favorite keys apart from the "M" keys DatosProducto
                // uses for the same id. helper is assigned further down in onCreate, before any
                // tap can reach this listener.
                if (helper.IsFav(MedicId+"F")){
                    helper.DelFav(MedicId+"F");
                    BtnFav.setImageResource(R.drawable.btn_fav_off);
                }else{
                    helper.AddFav(MedicId+"F");
                    BtnFav.setImageResource(R.drawable.btn_fav_on);
                }

            }
        });

        //Acceso a BD
        helper = new SQLiteDB(this,this);

        // Sets the button image from the stored favorite state before the page loads.
        if (helper.IsFav(MedicId+"F")){
            BtnFav.setImageResource(R.drawable.btn_fav_on);
        }else{
            BtnFav.setImageResource(R.drawable.btn_fav_off);
        }


        webview = findViewById(R.id.MedicData);

        ShowInHTML=getIntent().getStringExtra(ShowInHTML_TAG);


        //Habilitar el ZoomSetting
        GetZoom();
        // setInitialScale takes a percentage, so the default 250 shows the page at 2.5x.
        webview.setInitialScale(Product_ZL);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.getSettings().setDisplayZoomControls(false);
        }

        webview.setKeepScreenOn(true);
        // JavaScript is enabled so the jquery.min.js and code.js assets linked from the page can
        // run.
        webview.getSettings().setJavaScriptEnabled(true);

        if (MedicId!=null)
        {
            load();
        }
        else
            finish();
    }

    public void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in onCreate.
        helper.close();
    }

    private void load(){



        // Only the first row is read, and the cursor is closed at the end of load.
        Cursor cursor =helper.getFitoById(MedicId);
        cursor.moveToFirst();

        //Establecemos la url de la imagen si tiene
        if (helper.getFieldByName(cursor, "Img")!=null)
            ProductoIMG="<div id='header'><img src='file:///android_asset/ImgF/"+helper.getFieldByName(cursor, "Img")+".jpg' width='100%'/>" +
                    "</div>";
        else
            ProductoIMG="<div id='header'></div>";

        String ColorFondo, ColorTexto, ColorHead;

        if (helper.IsFav(MedicId+"F")){
            BtnFav.setImageResource(R.drawable.btn_fav_on);
        }else{
            BtnFav.setImageResource(R.drawable.btn_fav_off);
        }


        // Theme 0 selects the blue palette and any other value the green one. The WebView
        // background is set to the page body color, e.g. #e4ecee is rgb(228,236,238).
        if (SetTema.getTema(this)==0)  //Azul
        {
            ColorFondo= "#e4ecee";
            ColorTexto= "#004a75";
            ColorHead= "#6c8cd5";
            webview.setBackgroundColor(Color.rgb(228,236,238));
        }
        else                            //Verde
        {
            ColorFondo= "#ebf9de";
            ColorTexto= "#669f01";
            ColorHead= "#669f01";
            webview.setBackgroundColor(Color.rgb(235,249,222));
        }

        String htmlString="";

        // Bold paragraph headings in the stored description get the theme text color.
        htmlString = helper.getFieldByName(cursor, "Descripcion").replace("<p><b>","<p><b style=\"color:"+ColorTexto+";\">");

        //Esto es cuando se busca.
        if(ShowInHTML!=null) {

            ShowInHTML=ShowInHTML.replace(";",",");
            ShowInHTML=ShowInHTML.replace("%",",");
            // Semicolons and percent signs act as extra separators, so "gripe;tos%fiebre" splits
            // into three keywords. Empty pieces are skipped by the trim check below.
            String[] PalabrasClave=ShowInHTML.split(",");



            for (String PalabraClaveTemp : PalabrasClave){

                //con esto reemplazo tod lo que sea de mayusculas, minusculas o como quiera que este escrita la palabra
                if (PalabraClaveTemp.trim().length()>0) {
                    // Each keyword is wrapped in four casings: as typed, Capitalize, lower and
                    // upper. For "ASPirina" these are ASPirina, Aspirina, aspirina and ASPIRINA.
                    // The trim check keeps empty pieces away from Capitalize, whose substring(0,
                    // 1) needs a character.
                    htmlString=htmlString.replace(PalabraClaveTemp, FLAGRESALTA1+PalabraClaveTemp+FLAGRESALTA2);
                    htmlString=htmlString.replace(Capitalize(PalabraClaveTemp), FLAGRESALTA1+Capitalize(PalabraClaveTemp)+FLAGRESALTA2);
                    htmlString=htmlString.replace((PalabraClaveTemp.toLowerCase(Locale.US)), FLAGRESALTA1+PalabraClaveTemp.toLowerCase(Locale.US)+FLAGRESALTA2);
                    htmlString=htmlString.replace((PalabraClaveTemp.toUpperCase(Locale.US)), FLAGRESALTA1+PalabraClaveTemp.toUpperCase(Locale.US)+FLAGRESALTA2);
                }

            }


            // Markers become a red bold span only now, after all keywords are done.
            htmlString=htmlString.replace(FLAGRESALTA1, "<b style=\"color:#FF0000;\">").replace(FLAGRESALTA2, "</b>");


        }

        //FULL HTML DE LOS CAMPOS
        htmlString=htmlString.replace("<p align=center><b><FONT size=4>","<P align=center><b style=\"color:"+ColorTexto+";\"><FONT size=4>");

        HTMLFull =
                "<html>" +
                        "<head>" +
                        "<meta http-equiv='Content-Type' content='text/html' charset='UTF-8' />" +
                        "<meta name='viewport' content='minimum-scale=1.5; maximum-scale=3.0; user-scalable=1;' />" +
                        "<link rel='stylesheet' type='text/css' href='file:///android_asset/estilos.js'>" +
                        "<script src='file:///android_asset/jquery.min.js'></script>" +
                        "<script src='file:///android_asset/code.js'></script>" +
                        "</head>" +
                        "<body style='background-color:"+ColorFondo+";margin:10px;font-size:12px'>" +
                        ProductoIMG +
                        "<div id='subMenu' style='background:" + ColorHead +";'>" + helper.getFieldByName(cursor, "Producto") + "</div>" +
                        htmlString.replace("\r\n","<br>") + "<br></div><br>" +
                        "</body>" +
                        "</html>";

        webview.loadDataWithBaseURL("", HTMLFull, "text/html", "utf-8", "");


        cursor.close();
    }


    public String Capitalize(String nombre) {
        // Upper-cases the first character and lower-cases the rest, so "gRIPE" becomes "Gripe". An
        // empty string throws because substring(0, 1) needs one character.
        return nombre.substring(0, 1).toUpperCase() + nombre.substring(1).toLowerCase();
    }

    private void GetZoom()
    {
        // A stored value that fails to parse is swallowed by the catch, and Product_ZL keeps its
        // previous value.
        try{
            SharedPreferences settings = getSharedPreferences(PREFS_Zoom, MODE_PRIVATE);

            // The level is stored as a string. An empty default means nothing was saved, so 250
            // applies.
            zoomlevel= settings.getString("Product_ZL", "");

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

            // getScale returns a factor, so 2.5 is stored as "250", the percentage setInitialScale
            // expects on the next open.
            Product_ZL=(int)(webview.getScale()*100);

            editor.putString("Product_ZL", ""+Product_ZL);
            editor.apply();

        }catch (Exception e){}
    }

    @Override
    public void finish()
    {
        // Zoom is written whenever the screen closes through finish, including the early finish in
        // onCreate when no id was passed.
        SaveZoom();
        super.finish();
    }


}
