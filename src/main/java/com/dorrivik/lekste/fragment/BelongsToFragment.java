/*
 * Shows a dialog with an order item's group and comments, which the user can edit only when the
 * edit flag is set. getInstance stores the item and the flag in the fragment arguments, and the
 * accessors read them back from there. In edit mode the save button writes both texts into the
 * OrderItem read from the arguments; in either mode the button then dismisses the dialog. On
 * dismiss, the soft keyboard is hidden before the normal dismiss handling runs.
 */
package com.dorrivik.lekste.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.OrderItem;

public class BelongsToFragment extends ExtendedDialogFragment {

    @Bind(R.id.belongs_to)
    EditText belongsTo;
    @Bind(R.id.comment)
    EditText comment;
    @Bind(R.id.update)
    FloatingActionButton button;

    /**
     * The item and flag go into the arguments bundle, which the fragment keeps when it is
     * recreated.
     */
    public static BelongsToFragment getInstance(OrderItem orderItem, boolean isEditMode) {
        BelongsToFragment fragment = new BelongsToFragment();

        Bundle args = new Bundle();
        args.putSerializable("order_item", orderItem);
        args.putBoolean("is_edit_mode", isEditMode);

        fragment.setArguments(args);
        return fragment;
    }

    public OrderItem getOrderItem() {
        return (OrderItem) getArguments().getSerializable("order_item");
    }

    public boolean isEditMode() {
        // If the flag is missing from the arguments, the dialog opens in edit mode.
        return getArguments().getBoolean("is_edit_mode", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and a translucent theme, so the layout supplies the whole look of the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_belongs_to, container, false);
        ButterKnife.bind(this, root);
        // Called after binding so the listener attaches to an inflated and bound view tree.
        super.setupKeyboardDismissListener(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog exists by this point, so its window can take the entry and exit animation
        // style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        final OrderItem orderItem = getOrderItem();

        if (orderItem != null) {
            belongsTo.setText(orderItem.getGroup());
            comment.setText(orderItem.getComments());
        }
        // The read-only version shows the fields without letting them change.
        belongsTo.setEnabled(isEditMode());
        comment.setEnabled(isEditMode());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes are applied to the item in place on save; no callback tells the basket
                // to revalidate. The read-only version only closes.
                if (isEditMode()) {
                    orderItem.setGroup(belongsTo.getText().toString());
                    orderItem.setComments(comment.getText().toString());
                }
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each guard is needed: without an activity there is no input service, and without a
        // dialog or a focused view there is no window token to hide the keyboard from.
        if (getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getDialog() != null && inputManager.isActive()) {
                View v = getDialog().getCurrentFocus();
                if (v != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // The keyboard is hidden first, while the dialog still holds its focused view.
        super.onDismiss(dialog);
    }

}
