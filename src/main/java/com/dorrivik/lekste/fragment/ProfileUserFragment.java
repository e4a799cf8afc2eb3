/*
 * Edits the user's own profile (name, emails, phone, new password and picture) as one page of a
 * profile screen. Like the company page, the values are kept in the hosting ProfileActivity's
 * fields. setInputsData loads them into the inputs, and saveInputsData writes the trimmed text
 * back before saving or flipping to the company page. Choosing a picture takes several steps:
 * getImage opens a chooser between camera and gallery. A gallery Uri goes to an external crop
 * activity that writes to cropFilePath. The result is shown round and stored in the activity as an
 * encoded string. validateForm and showErrors apply the same rules, the first to given values and
 * the second to the activity's fields.
 */
package com.dorrivik.lekste.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.utility.Logger;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ProfileActivity;
import com.dorrivik.lekste.databinding.FragmentProfileUserBinding;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProfileUserFragment extends Fragment {
    public static final String TAG = "user_profile_fragment";
    private ProfileActivity parent;
    public FragmentProfileUserBinding mBinding;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two flows apart by
     * them.
     */
    public static final int CROP_IMAGE = 15;
    public static final int GET_IMAGE = 17;
    /**
     * Fixed file in the root of external storage where the crop activity writes its result.
     * onDestroy deletes it.
     */
    private String cropFilePath = Environment.getExternalStorageDirectory()
            + "/tmp_picture.jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (ProfileActivity) getActivity();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the host again, so parent is set even if onCreateView runs without a fresh
        // onCreate.
        parent = (ProfileActivity) getActivity();

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_user, container, false);

        setInputsData();

        final View view = mBinding.getRoot();

        mBinding.saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserData();
            }
        });
        mBinding.addProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage();
            }
        });

        // An existing picture is stored as a string in the activity and only drawn when that
        // string is non-empty.
        if (!StringUtils.isEmpty(parent.mProfilePic)) {
            Utils.getRoundBitmap(getActivity(), parent.mProfilePic, mBinding.profilePic);
        }
        // The company page is reachable only when the activity allows it; otherwise its button is
        // hidden.
        if (parent.showCompanyForm()) {
            mBinding.companyDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the inputs before flipping, so they are kept while the company page
                    // is shown.
                    saveInputsData();
                    if (getActivity() instanceof ProfileActivity) {
                        ((ProfileActivity)getActivity()).flip();
                    }
                }
            });
        } else {
            mBinding.companyDetails.setVisibility(View.GONE);
        }

        // reset the password fields to the default typeface
        mBinding.newPassword.setTypeface(Typeface.DEFAULT);
        mBinding.newPasswordConfirm.setTypeface(Typeface.DEFAULT);

        return view;
    }

    private void setInputsData() {
        mBinding.userName.setText(parent.mName);
        mBinding.userEmail.setText(parent.mEmail);
        mBinding.phoneNumber.setText(parent.mPhoneNumber);
        mBinding.orderCopyEmail.setText(parent.mOrderCopyEmail);
        mBinding.newPassword.setText(parent.mPassword);
        mBinding.newPasswordConfirm.setText(parent.mPasswordConfirm);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled chooser, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GET_IMAGE:
                    // A picked picture comes as a Uri and is cropped. The camera returns no Uri but
                    // a small picture in the "data" extra, which is used as it is.
                    Uri imageUri = data != null ? data.getData() : null;
                    if (imageUri != null) {
                        cropImage(imageUri);
                    } else if (data != null && data.getParcelableExtra("data") != null) {
                        setPicture((Bitmap) data.getParcelableExtra("data"));
                    }
                    break;
                case CROP_IMAGE:
                    // Reads the picture the crop activity wrote to cropFilePath.
                    setPicture(BitmapFactory.decodeFile(cropFilePath));
                    break;
            }
        }
    }

    /**
     * Shows the bitmap as a round image and keeps an encoded copy in the activity, where it is
     * stored with the other profile data.
     */
    private void setPicture(Bitmap imageBitmap) {
        Utils.getRoundBitmap(getActivity(), imageBitmap, mBinding.profilePic);
        parent.mProfilePic = Utils.encodeBitmap(imageBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        File tmpFile = new File(cropFilePath);
        // File.delete returns false when there is no crop file, so nothing happens if no picture
        // was cropped.
        tmpFile.delete();
    }

    /**
     * The chooser offers camera capture as its main intent and the gallery pick as an extra
     * initial intent. Both results come back under GET_IMAGE. The capture intent sets no output
     * file, so the camera returns a small bitmap in the "data" extra.
     */
    private void getImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");

        Intent chooser = Intent.createChooser(intent, getString(R.string.profile_select_pic_src));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pick});

        startActivityForResult(chooser, GET_IMAGE);
    }

    private void cropImage(Uri picUri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(picUri, "image/*");

        // An empty result means no crop app is installed.
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_ALL);
        if (list.isEmpty()) {
            // Shows an error dialog and does not start any crop.
            CustomDialog.errorDialog(R.string.crop_app_unvailable).show(parent);
        } else {
            cropIntent.putExtra("crop", "true"); // Enable crop
            cropIntent.putExtra("aspectX", 1); // Aspect ratio X
            cropIntent.putExtra("aspectY", 1); // Aspect ratio Y
            cropIntent.putExtra("outputX", 512); // Output X
            cropIntent.putExtra("outputY", 512); // Output Y
            // Lets the crop activity scale the image, including up, to reach 512 by 512.
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("scaleUpIfNeeded", true);

            // Create file to save cropped image
            File cropImage = new File(cropFilePath);
            try {
                // createNewFile only returns false if the file already exists. An IOException is
                // just logged, and the crop is still started.
                cropImage.createNewFile();
            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
            }

            Uri uri = Uri.fromFile(cropImage);
            // Gives the crop activity a file Uri for the output path, so the CROP_IMAGE case can
            // decode the picture from that path.
            cropIntent.putExtra("output", uri);
            startActivityForResult(cropIntent, CROP_IMAGE);
        }
    }

    /**
     * Name is required. Email and order-copy email may be empty, but if given they must match
     * Patterns.EMAIL_ADDRESS. The phone must pass Utils.isValidPhone. The passwords must either
     * both be empty or both be set and equal. For example, ("", "") passes; ("abc", "") fails on
     * the fifth clause; ("abc", "abd") fails on the last one.
     */
    public static boolean validateForm(String newName, String newEmail, String newPhoneNumber, String newOrderCopyEmail,
                                       String newPassword, String newPasswordConfirm) {

        return !(StringUtils.isEmpty(newName)
                 || !(StringUtils.isEmpty(newEmail) || Patterns.EMAIL_ADDRESS.matcher(newEmail).matches())
                 || !Utils.isValidPhone(newPhoneNumber)
                 || !(StringUtils.isEmpty(newOrderCopyEmail) || Patterns.EMAIL_ADDRESS.matcher(newOrderCopyEmail).matches())
                 || ((!StringUtils.isEmpty(newPassword)) && StringUtils.isEmpty(newPasswordConfirm))
                 || (StringUtils.isEmpty(newPassword) && (!StringUtils.isEmpty(newPasswordConfirm)))
                 || !StringUtils.equals(newPassword, newPasswordConfirm));

    }

    /**
     * Runs on a later message of the current thread's Handler and checks the activity's fields, so
     * saveInputsData must have stored the current input first.
     */
    public void showErrors() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(parent.mName)) {
                    mBinding.userName.setError(getString(R.string.error_name));
                }
                if (!(StringUtils.isEmpty(parent.mEmail) || Patterns.EMAIL_ADDRESS.matcher(parent.mEmail).matches())) {
                    mBinding.userEmail.setError(getString(R.string.error_email));
                }
                if (!Utils.isValidPhone(parent.mPhoneNumber)) {
                    mBinding.phoneNumber.setError(getString(R.string.error_phone_number));
                }
                if (!(StringUtils.isEmpty(parent.mOrderCopyEmail) || Patterns.EMAIL_ADDRESS.matcher(parent.mOrderCopyEmail).matches())) {
                    mBinding.orderCopyEmail.setError(getString(R.string.error_email));
                }
                // Only one password error case applies. A missing value is marked on the empty
                // field, and a mismatch of two filled values is marked on both.
                if ((!StringUtils.isEmpty(parent.mPassword)) && StringUtils.isEmpty(parent.mPasswordConfirm)) {
                    mBinding.newPasswordConfirm.setError(getString(R.string.error_password_not_entered));
                } else if ((StringUtils.isEmpty(parent.mPassword)) && (!StringUtils.isEmpty(parent.mPasswordConfirm))) {
                    mBinding.newPassword.setError(getString(R.string.error_password_not_entered));
                } else if (!StringUtils.equals(parent.mPassword, parent.mPasswordConfirm)) {
                    mBinding.newPasswordConfirm.setError(getString(R.string.error_passwords_dont_match));
                    mBinding.newPassword.setError(getString(R.string.error_passwords_dont_match));
                }
            }
        });
    }

    private void saveInputsData() {
        parent.mName = mBinding.userName.getText().toString().trim();
        parent.mEmail = mBinding.userEmail.getText().toString().trim();
        parent.mPhoneNumber = mBinding.phoneNumber.getText().toString().trim();
        parent.mOrderCopyEmail = mBinding.orderCopyEmail.getText().toString().trim();
        // Passwords are trimmed like the other fields, so leading or trailing spaces are dropped
        // before they are compared.
        parent.mPassword = mBinding.newPassword.getText().toString().trim();
        parent.mPasswordConfirm = mBinding.newPasswordConfirm.getText().toString().trim();
    }

    /**
     * The inputs are only copied into the activity when the host is a ProfileActivity, and its
     * saveUserData is called right after.
     */
    private void saveUserData() {
        Log.d(TAG, "User data saving");
        if (getActivity() instanceof ProfileActivity) {
            saveInputsData();
            ((ProfileActivity) getActivity()).saveUserData();
        }
    }


}
