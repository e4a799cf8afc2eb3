/*
 * Provides a quantity stepper: a label that shows a caption and the current count, with less and
 * more buttons that decrement or increment it and notify an optional listener. The initial count
 * and caption come from XML attributes and are read before the layout is inflated, because
 * updateViews needs both. updateViews keeps the buttons' clickability in step with the limits of 1
 * and 99 and runs after every change.
 */
package com.dorrivik.lekste.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class QuantityView extends FrameLayout {

    public static final int MAX_LIMIT = 99;

    private static final int MIN_LIMIT = 1;

    private String text = "";

    private int quantity = 1;

    @Bind(R.id.quantity)
    TextView quantityLabel;

    @Bind(R.id.less)
    ImageButton less;

    @Bind(R.id.more)
    ImageButton more;

    private OnQuantityChangedListener mListener;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        readXmlValues(context, attrs);
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readXmlValues(context, attrs);

        addQuantityView();
        setupViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readXmlValues(context, attrs);

        addQuantityView();
        setupViews();
    }

    /**
     * Only attributes actually set in XML are visited. A missing or empty caption falls back to
     * the quantity string, and a count below 1 is raised to 1, so qv_initialQuantity=0 yields 1.
     */
    private void readXmlValues(Context context, AttributeSet attrs) {

        TypedArray xmlValues = context.obtainStyledAttributes(attrs, R.styleable.QuantityView);
        int valuesCount = xmlValues.getIndexCount();
        for (int i = 0; i < valuesCount; i++) {
            int attr = xmlValues.getIndex(i);
            switch (attr) {
                // initial quantity attribute
                case R.styleable.QuantityView_qv_initialQuantity: {
                    quantity = xmlValues.getInt(attr, MIN_LIMIT);
                    break;
                }

                // label text attribute
                case R.styleable.QuantityView_qv_label: {
                    text = xmlValues.getString(attr);
                    break;
                }
            }
        }

        if (text == null || text.isEmpty())
            text = context.getString(R.string.quantity);

        if (quantity < MIN_LIMIT)
            quantity = MIN_LIMIT;

        // Recycling returns the TypedArray for reuse, so every value must be read before this.
        xmlValues.recycle();
    }

    private void addQuantityView() {
        View view = inflate(getContext(), R.layout.layout_quantity, this);
        ButterKnife.bind(this, view);
    }

    private void setupViews() {
        less.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap handlers have no bounds check of their own and rely on updateViews
                // having made less unclickable at 1 and more at 99.
                --quantity;
                updateViews();
                if (mListener != null)
                    mListener.onQuantityChanged(QuantityView.this, quantity);
            }
        });
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ++quantity;
                updateViews();
                if (mListener != null)
                    mListener.onQuantityChanged(QuantityView.this, quantity);
            }
        });

        updateViews();
    }

    private void updateViews() {
        // At quantity 2, a less tap drops the count to 1, after which less stops being clickable;
        // more likewise stops at 99.
        less.setClickable(quantity > MIN_LIMIT);
        more.setClickable(quantity < MAX_LIMIT);

        // Formats the caption, a space and then the number, so caption "Size" with quantity 3
        // gives "Size 3".
        quantityLabel.setText(String.format("%1$s %2$d", text, quantity));
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Refreshes the label and buttons but does not notify the listener; only the button taps do.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;

        updateViews();
    }

    public OnQuantityChangedListener getOnQuantityChangedListener() {
        return mListener;
    }

    public void setOnQuantityChangedListener(OnQuantityChangedListener mListener) {
        this.mListener = mListener;
    }

    public interface OnQuantityChangedListener {
        public void onQuantityChanged(View view, int quantity);
    }
}
