package brivorio.miradio.controles;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 *
 * ImageView usado en las operaciones de Drag & Drop.
 *
 * Se sobreescribe performClick() para que el click pueda simularse
 * y activar el lector de voz.
 *
 */
public class ImageViewDragAndDrop extends AppCompatImageView {

    // Constructor
    public ImageViewDragAndDrop(Context contexto, AttributeSet atributos) {
        super(contexto, atributos);
    }

    // Overrides
    /**
     *
     * Perform Click
     *
     * @return boolean
     */
    @Override
    public boolean performClick() {
        // Calling super keeps the click listener and the accessibility click event, so simulated
        // clicks reach the screen reader.
        super.performClick();

        // It always reports the click as handled, even when no listener is set.
        return true;
   }

}
