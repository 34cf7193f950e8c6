/*
 * Manages an image grid section and enables a shared next button when the grid holds images and
 * any linked ICheckE also passes. init loads saved practiceImgs into the grid and wires a listener
 * that opens the image selector, previews images, or clears the flag when the grid empties.
 * Selector results arrive later through BaseForResultActivity and MiddleSuccessResultHandler,
 * which refill the grid and refresh the button. getStep2O chains compression, upload and saving,
 * so the upload result becomes practiceImgs before saveCertifyStep2 receives the entity.
 */
package com.jd.dh.app.ui.certify.panel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.certify.DocCerStep2Entity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.view.ImgContainerGridLayout;
import com.jd.dh.app.ui.imgselector.ImageLoaderImp;
import com.jd.dh.app.ui.imgselector.ImgSelActivity;
import com.jd.dh.app.ui.imgselector.ImgSelConfig;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.dh.app.ui.imgselector.widget.ImgPreviewActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.widgets.ImageViewWithMark;
import com.jd.dh.app.widgets.choice.Choice;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * @ 执照-panel
 */
public class CertifyLicensePanel implements ICheckE{

    /**
     * Image cap passed both to the selector config and to each picker launch.
     */
    private static final int ZHIYE_SIZE = 5;
    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;
    @BindView(R.id.certify_step2_2_container)
    ImgContainerGridLayout zhiyeImgContainer;

    private ImageLoaderImp imageLoader = new ImageLoaderImp();
    private Context context;
    /**
     * Built once in the constructor; onImgItemClick overwrites its maxNum before each launch.
     */
    private ImgSelConfig config;
    /**
     * Two Choice entries filled once in the static initializer and shared by every instance.
     */
    private static List<Choice> sChoosePics = new ArrayList<>(2);
    /**
     * The only flag that isE, and so the button, depends on.
     */
    private boolean zhiyeImgE;
    private boolean idCardImgE;
    private boolean zhichengImgE;
    private boolean zigeImgE;

    /**
     * Null until init runs; both init and getStep2O write into it.
     */
    private DocCerStep2Entity step2data;

    public List<String> getZhiyeList() {
        return zhiyeImgContainer.getPaths();
    }


    static {
        sChoosePics.add(new Choice(1, "拍照"));
        sChoosePics.add(new Choice(2, "从手机相册选择"));
    }

    Button next;
    private ICheckE iCheckE;
    public boolean acceptE =true;
    public CertifyLicensePanel(Context context) {
        this.context = context;
        config = new ImgSelConfig.Builder(context, imageLoader)
                // 是否多选
                .multiSelect(true)
                // 多选时的最大数量
                .maxNum(ZHIYE_SIZE)
                .needCamera(true)
                .rememberSelected(true)
                .build();
        // Injects the repositories that getStep2O later uses.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    @Override
    public boolean checkIsE() {
        return isE();
    }
    public void setCheckBtn(Button next){
        this.next = next;
    }
    private boolean isE() {
        return zhiyeImgE;
    }

    private void initE(){
        zhiyeImgE = true;
        acceptE = true;
    }
    /**
     * Requires next to be set; images present but a failing linked check still leave next
     * disabled.
     */
    public void checkBtnable(){
        if(isE() && (iCheckE == null || iCheckE.checkIsE())){
            next.setEnabled(true);
        }else{
            next.setEnabled(false);
        }
    }
    public void setOtherCheckE(ICheckE iCheckE){
        this.iCheckE = iCheckE;
    }
    /**
     * next must be set before this runs, because both branches call it directly. A non-null entity
     * counts as complete only when it has practice images.
     */
    public void init(DocCerStep2Entity entity) {
        if (null == entity) {
            ///没有的话 那么 给一个空
            step2data = new DocCerStep2Entity();
            initImgs(false);
            next.setEnabled(false);

        } else {
            step2data = entity;
            initImgs(true);
            initE();
            // Replaces the true set by initE, so a saved entity with empty practiceImgs keeps next
            // disabled.
            zhiyeImgE = !TextUtils.isEmpty(entity.practiceImgs);
            next.setEnabled(zhiyeImgE);
        }
    }


    /**
     * An empty licenseDate keeps whatever practiceTime step2data already holds.
     */
    public Observable<Boolean> getStep2O(String licenseDate){
        step2data.pin = LoginSession.getPin();
        if(!TextUtils.isEmpty(licenseDate)){
            step2data.practiceTime = licenseDate;
        }
        // Compresses the grid's current paths, then uploads the compressed list, producing one
        // String.
        Observable<String> zhiyeO = commonRepository.compressImg(getZhiyeList()).flatMap(new Func1<List<String>, Observable<String>>() {
            @Override
            public Observable<String> call(List<String> strings) {
                return commonRepository.upload(strings);
            }
        });
        // The uploaded String overwrites practiceImgs on the shared step2data before it is saved.
        return zhiyeO.map(new Func1<String, DocCerStep2Entity>() {
            @Override
            public DocCerStep2Entity call(String s) {
                step2data.practiceImgs = s;
                return step2data;
            }
        }).flatMap(new Func1<DocCerStep2Entity, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(DocCerStep2Entity docCerStep2Entity) {
                return certifyRepository.saveCertifyStep2(docCerStep2Entity);
            }
        });
    }

    /**
     * 初始化图片
     */
    public void initImgs(boolean isHave) {
        String[] zhiyeImgArr;
        // Loads saved images only when asked to and when they exist; otherwise the grid gets an
        // empty list.
        if(isHave && !TextUtils.isEmpty(step2data.practiceImgs)){
            // practiceImgs is a comma-separated list; for example "a,b" gives two
            // entries, each turned into an http URL.
            zhiyeImgArr = step2data.practiceImgs.split(",");
        }else{
            zhiyeImgArr = new String[0];
        }
        ArrayList<String> zhiyeImgArrList = new ArrayList<>();
        for (String path : zhiyeImgArr) {
            // Converts each stored path with JfsImgUtil.getHttpUrl before the grid shows it.
            zhiyeImgArrList.add(JfsImgUtil.getHttpUrl(path));
        }
        zhiyeImgContainer.preUploadImgContainer(zhiyeImgArrList);
        zhiyeImgContainer.setmPreviewOrPickerListener(new ImgContainerGridLayout.PreviewOrPickerListener() {
            @Override public void onDel(int size) {
            }

            // Only removing the last image clears the flag; partial deletes leave it true.
            @Override public void onDelToEmpty() {
                zhiyeImgE = false;
                checkBtnable();
            }

            @Override public void toPicker(ImageViewWithMark mark) {
                // Opens the selector seeded with the grid's current paths and capped at
                // ZHIYE_SIZE.
                onImgItemClick(new MiddleSuccessResultHandler() {
                    @Override public void onRealResult(List<String> pathList) {
                        ArrayList<String> paths = new ArrayList<>();
                        for (String path : pathList) {
                            // Keeps remote URLs unchanged and converts local paths with
                            // getLocalUrl, so saved and newly picked images can be shown together.
                            if(path.startsWith("http:") || path.startsWith("https:")){
                                paths.add(path);
                            }else{
                                paths.add(JfsImgUtil.getLocalUrl(path));
                            }
                        }
                        zhiyeImgContainer.preUploadImgContainer(paths);
                        // Sets the flag after any result, then refreshes next.
                        zhiyeImgE = true;
                        checkBtnable();
                        StatisticsEngine.trackSimpleEvent(context, "Qualification_PracticeImgs");
                    }
                }, zhiyeImgContainer.getPaths(), ZHIYE_SIZE);
            }

            @Override public void toPreview(ArrayList<String> imgs, int position) {
                ImgPreviewActivity.toImgPreview(context,imgs,position);
                StatisticsEngine.trackSimpleEvent(context, "Qualification_PracticeImgs");
            }


        });
    }

    private void onImgItemClick(final MiddleSuccessResultHandler successResulthandler,
                                ArrayList<String> paths, int maxNum) {
        // Hands config and the current paths over through static Constant fields, which each
        // launch overwrites.
        config.maxNum = maxNum;
        Constant.config = config;
        Constant.imageList = paths;
        // context must be a BaseForResultActivity, or the cast below throws ClassCastException.
        Intent intent = new Intent(context, ImgSelActivity.class);
        ((BaseForResultActivity) context).startActivityForResult(intent, -1,
                new BaseForResultActivity.SuccessResultHandler() {
                    @Override public void onResult(Intent intent) {
                        // Copies the "result" extra into a new list before passing it on; a
                        // missing extra makes addAll throw.
                        List<String> pathList = intent.getStringArrayListExtra("result");
                        List<String> tempList = new ArrayList<>();
                        tempList.addAll(pathList);
                        successResulthandler.onRealResult(tempList);
                    }
                });
    }

    private void manageList(List<String> imgs, int position, String path) {
        if (null == imgs) {
            imgs = new ArrayList<>();
            imgs.add("");
            imgs.add("");
        }
        imgs.set(position, path);
    }

    /**
     * Receives the selector's copied result paths from onImgItemClick.
     */
    public interface MiddleSuccessResultHandler {
        void onRealResult(List<String> pathList);
    }


    public boolean verify() {
        return true;
    }
}
