/*
 * Shows a doctor's business card screen. onCreate reads a DoctorCardEntity from the fragment
 * arguments, and onCreateView inflates the layout and binds the view fields with ButterKnife.
 * onViewCreated then fills the card. The photo, name, title, department, hospital, introduction
 * and specialty come from the shared static Contants.docInfo, while the QR code image comes from
 * the argument entity. createBitmapFromView snapshots the bound card layout into a Bitmap, so it
 * only yields an image once the view has been created.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Bean.DoctorCardEntity;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.widgets.GlideRoundTransform;
import com.jd.yz.R;

import jd.cdyjy.inquire.ui.BaseFragment;

/**
 * 名片
 */

public class MyCardFragment extends BaseFragment {

    @BindView(R.id.mycard_info_name)
    TextView infoName;
    @BindView(R.id.mycard_info_title)
    TextView infoTitle;
    @BindView(R.id.mycard_info_department)
    TextView infoDepartment;
    @BindView(R.id.mycard_info_hospital)
    TextView infoHospital;
    @BindView(R.id.mycard_info_introduction)
    TextView infoIntroduction;
    @BindView(R.id.mycard_code_info)
    ImageView qrCode;
    @BindView(R.id.mycard_photo)
    ImageView infoPhoto;
    @BindView(R.id.mycard_info_adepter)
    TextView infoAdepter;

    @BindView(R.id.mycard_layout)
    RelativeLayout cardLayout;


    /**
     * Set only from the "doctorCard" argument; it supplies nothing but the QR code URL in
     * initDoctorCardInfo.
     */
    private DoctorCardEntity doctorCard;

    /**
     * The entity is stored as a Serializable under "doctorCard", the same key onCreate reads back.
     */
    public static MyCardFragment newInstance(DoctorCardEntity param) {
        MyCardFragment fragment = new MyCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("doctorCard",param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when the fragment was created without arguments.
            this.doctorCard = (DoctorCardEntity)bundle.getSerializable("doctorCard");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the inflated root view are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_mycard, null);
        // Binding has to happen here, because onViewCreated runs next and writes into these
        // fields.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDoctorCardInfo();
    }


    private void initDoctorCardInfo(){
        // The profile text and photo come from this static field, not the arguments; when it is
        // null, the method returns before anything is set, including the QR code.
        DocInfoEntity docInfoEntity = Contants.docInfo;
        if(docInfoEntity == null) {
            return;
        }
        // The avatar is cropped with a rounded transform sized from my_qrcode_avatar_width, and
        // patient_avatar is shown while loading and if the load fails.
        Glide.with(this)
                .load(JfsImgUtil.getHttpUrl(docInfoEntity.img))
                .transform(new GlideRoundTransform(getActivity(), (int) getResources().getDimension(R.dimen.my_qrcode_avatar_width)))
                .error(R.drawable.patient_avatar)
                .placeholder(R.drawable.patient_avatar)
                .into(infoPhoto);
        infoName.setText(docInfoEntity.name);
        infoTitle.setText(docInfoEntity.titleName);
        infoDepartment.setText(docInfoEntity.secondDepartmentName);
        infoHospital.setText(docInfoEntity.hospitalName);

        // For a null or empty introduction, the "no data" string is put into the same template, so
        // the label is always shown. Html.fromHtml renders any markup the template contains.
        if (!TextUtils.isEmpty(docInfoEntity.introduction)){
            infoIntroduction.setText(Html.fromHtml(getString(R.string.app_qrcode_intro_template, docInfoEntity.introduction)));
        }else{
            infoIntroduction.setText(Html.fromHtml(getString(R.string.app_qrcode_intro_template, getString(R.string.app_current_no_data))));
        }
        // The specialty follows the same rule: an empty value falls back to the "no data" text
        // inside the template.
        if(!TextUtils.isEmpty(docInfoEntity.adept)) {
            infoAdepter.setText(Html.fromHtml(getString(R.string.app_qrcode_adepter_template, docInfoEntity.adept)));
        }else{
            infoAdepter.setText(Html.fromHtml(getString(R.string.app_qrcode_adepter_template, getString(R.string.app_current_no_data))));
        }
        // Unlike the other fields, the QR code URL is taken from the argument entity rather than
        // from docInfo.
        Glide.with(this)
                .load(JfsImgUtil.getHttpUrl(doctorCard.getQrCodeUrl()))
                .error(R.drawable.default_pictures)
                .placeholder(R.drawable.default_pictures)
                .into(qrCode);
    }

    /**
     * Returns null when cardLayout is not bound yet. Bitmap.createBitmap copies the drawing cache,
     * so the result stays usable after the cache is switched off again.
     */
    public Bitmap createBitmapFromView() {
        Bitmap bitmap = null;
        if(cardLayout!=null) {
            cardLayout.setDrawingCacheEnabled(true);
            cardLayout.buildDrawingCache();
            bitmap = Bitmap.createBitmap(cardLayout.getDrawingCache());
            cardLayout.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }
}
