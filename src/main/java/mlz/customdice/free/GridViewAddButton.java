package mlz.customdice.free;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "+" cell at the end of a dice's grid. It is as high as it is wide, like the side pictures.
 */
public class GridViewAddButton extends AppCompatButton {

    public GridViewAddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
