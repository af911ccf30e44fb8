// Stand-in for material-dialogs' MaterialDialog and its Builder (not served here): written from this project's callers; only the members they use.
package l2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog built from an {@link a_2} builder: title, content text, custom view, indeterminate
 * progress, multi-choice list and up to three buttons (positive android.R.id.button1, negative
 * button2, neutral button3). A button click runs its callback, then the dialog dismisses.
 */
public class g_2 extends Dialog {

    /** Button callback. */
    public interface d_2 {
        void b(g_2 dialog, l2.b_2 which);
    }

    /** Multi-choice callback, called on the positive button with the checked items. */
    public interface c_2 {
        boolean a(g_2 dialog, Integer[] which, CharSequence[] text);
    }

    /** Root of the dialog's content. */
    public final View s;
    private final a_2 builder;
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public g_2(a_2 builder) {
        // Light or dark text follows the background colour.
        super(builder.context, Color.luminance(builder.I) < 0.5f
                ? android.R.style.Theme_Material_Dialog : android.R.style.Theme_Material_Light_Dialog);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 3);
        root.setBackgroundColor(builder.I);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setId(android.R.id.title);
            title.setText(builder.title);
            title.setTextSize(20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, pad / 2);
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setId(android.R.id.message);
            content.setText(builder.content);
            content.setTextSize(16);
            content.setGravity(builder.d.gravity);
            root.addView(content, new LinearLayout.LayoutParams(-1, -2));
        }
        if (builder.K) {
            ProgressBar progress = new ProgressBar(context);
            progress.setId(android.R.id.progress);
            progress.setIndeterminate(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(progress, params);
        }
        if (builder.p != null) {
            View custom = builder.p;
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            root.addView(custom, new LinearLayout.LayoutParams(-1, -2));
        }
        if (builder.items != null) {
            List<Integer> selected = builder.selectedIndices == null ? List.of() : Arrays.asList(builder.selectedIndices);
            for (int i = 0; i < builder.items.size(); i++) {
                CheckBox box = new CheckBox(context);
                box.setText(builder.items.get(i));
                box.setChecked(selected.contains(i));
                checkBoxes.add(box);
                root.addView(box);
            }
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        addButton(buttons, android.R.id.button3, builder.n, null, l2.b_2.NEUTRAL, builder.x);
        addButton(buttons, android.R.id.button2, builder.negativeText, builder.Q ? builder.s : null, l2.b_2.NEGATIVE, builder.w);
        addButton(buttons, android.R.id.button1, builder.positiveText, builder.P ? builder.r : null, l2.b_2.POSITIVE, builder.v);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setOnDismissListener(builder.G);
        setContentView(root);
        s = root;
    }

    private void addButton(LinearLayout row, int id, CharSequence text, ColorStateList color, l2.b_2 which, d_2 callback) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setId(id);
        button.setText(text);
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(view -> {
            if (which == l2.b_2.POSITIVE && builder.multiChoiceCallback != null) {
                List<Integer> indices = new ArrayList<>();
                List<CharSequence> texts = new ArrayList<>();
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        indices.add(i);
                        texts.add(builder.items.get(i));
                    }
                }
                builder.multiChoiceCallback.a(this, indices.toArray(new Integer[0]), texts.toArray(new CharSequence[0]));
            }
            if (callback != null) {
                callback.b(this, which);
            }
            // Every click dismisses the dialog. Material-dialogs dismisses only while its
            // autoDismiss option is on, which is its default.
            dismiss();
        });
        row.addView(button);
    }

    /** Builder: the setters return the builder; the rest is set through the fields. */
    public static class a_2 {
        public final Context context;
        public CharSequence title, content, positiveText, negativeText;
        public boolean wrapInScroll;

        /** Background colour. */
        public int I;
        /** Content text gravity. */
        public l2.d_2 d = l2.d_2.START;
        /** Neutral button text. */
        public CharSequence n;
        /** Positive, negative and neutral button callbacks. */
        public g_2.d_2 v, w, x;
        /** Custom view. */
        public View p;
        /** Indeterminate progress and its progress value. */
        public boolean K;
        /**
         * Nothing here reads this value, and the dialog only ever shows an indeterminate spinner.
         * Material-dialogs can also show a determinate progress bar.
         */
        public int L;
        /** Positive and negative button colours, used when P and Q are set. */
        public ColorStateList r, s;
        public boolean P, Q;
        public DialogInterface.OnDismissListener G;
        public ArrayList<CharSequence> items;
        public Integer[] selectedIndices;
        public g_2.c_2 multiChoiceCallback;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 e(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public a_2 a(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        /**
         * Here a custom view may sit alongside content text and items. Material-dialogs throws an
         * IllegalStateException when a custom view is combined with content, items or progress.
         */
        public a_2 b(View view, boolean wrapInScroll) {
            p = view;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public a_2 d(int positiveRes) {
            positiveText = context.getText(positiveRes);
            return this;
        }

        public a_2 c(int negativeRes) {
            negativeText = context.getText(negativeRes);
            return this;
        }
    }
}
