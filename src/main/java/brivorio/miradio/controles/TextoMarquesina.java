package brivorio.miradio.controles;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * TextView de una sola línea que desplaza el texto que no cabe (marquesina).
 *
 */
public class TextoMarquesina extends TextView {

    public TextoMarquesina(Context contexto) {
        super(contexto);
        iniciar();
    }

    public TextoMarquesina(Context contexto, AttributeSet atributos) {
        super(contexto, atributos);
        iniciar();
    }

    private void iniciar() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }
}
