/*
 * Shows the help screen for the two search boxes, Spanish text built as HTML and set into one
 * TextView. The theme is applied, then the layout is inflated, then the font is applied to the
 * window's view tree, and only then is the text filled in.
 */
package spm.fnmdecuba;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

public class DatosWeb extends Activity {

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, because a theme set on an Activity only affects views
        // inflated after it.
        SetTema.setTema(this);
        setContentView(R.layout.datosweb);
        // Must follow setContentView: it walks the decor view, which holds the inflated layout
        // only from that point on.
        SetFont.setFont((ViewGroup) getWindow().getDecorView(),this);

        // The help text says ',' means any of the terms, ';' means all of them, and leading or
        // trailing spaces count. Keep it in step with how search terms are split. '>' is written
        // as &gt; so the markup stays valid.
        final String HTML = "<div style='border: 2px none; padding: 5px; background-color:#000'>"+
                "<p style='text-align: left; font-size:24pt; color:#fff;'>" +
                "<b>Buscar por nombre o categoría farmacológica:</b><br><br>"+
                "En este cuadro de texto, como su título indica, al escribir el nombre del fármaco o categoría farmacológica irá apareciendo una lista de los fármacos que coincidan con el texto ingresado, seleccionado el que deseamos ver para que aparezca la ventana con su descripción."+
                "<br>"+
                "</p>"+
                "<p style='text-align: left; font-size:20pt; color:#fff;'>" +
                "<b>Buscar por contenido:</b><br><br>"+
                "En este cuadro de texto podemos ingresar más de un término a buscar en las diferentes secciones abajo a seleccionar que existan dentro de las descripciones de los medicamentos, con las siguientes opciones:"+
                "<br>"+
                " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- Si se emplea ',' entre dos palabras o frases, esto significará que los resultados tendrán cualquiera de esos términos. (Ej: si seleccionamos abajo Indicaciones y escribimos en el cuadro de texto: hiper, prost -&gt; Buscará todos aquellos fármacos en los que exista el texto 'hiper' o 'prost' dentro de sus Indicaciones)"+
                "<br>"+
                " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- Si se emplea ';' entre dos palabras o frases, esto significará que los resultados tendrán todos esos términos. (Ej:si seleccionamos abajo Indicaciones y escribimos en el cuadro de texto: hiper; prost -&gt; Buscará todos aquellos fármacos en los que se existan los textos 'hiper' y 'prost' dentro de sus Indicaciones a la misma vez.)"+
                "<br>"+
                "<br>"+
                "<b>IMPORTANTE</b>"+
                "<br>"+
                "Los espacios delante o detrás de las palabras y frases son consideradas, por lo que ingresar por ejemplo 'hidra' devolverá hidratación y deshidratación por igual, sin embargo ' hidra' (con un espacio delante) solo devolverá hidratación."+
                "<br>"+
                "</p>";

        // ayudatxt is the TextView in the datosweb layout that receives the help text.
        TextView ayudatxt = this.findViewById(R.id.ayudatxt);
        // fromHtml turns the markup into styled Spanned text, so tags such as <b> and <br> and
        // entities such as &nbsp; and &gt; render instead of showing as raw characters.
        ayudatxt.setText(Html.fromHtml(HTML));
    }

    /**
     * Only delegates to Activity.finish, so closing this screen behaves as it would without the
     * override.
     */
    @Override  
    public void finish() {  
        super.finish();
    }


}
