/*
 * Drives the online-certification step-two form: two ID card slots plus the zige, zhiye and
 * zhicheng image grids, each with a completion flag that gates the Next button. setCheckBtn must
 * be called before init. init loads any saved DocCerStep2Entity into the views through initImgs.
 * After that, each tap, picker result or deletion updates idCardList or a grid and its flag, then
 * calls checkBtnable. Pickers go through onImgItemClick, which stores settings in static Constant
 * fields and launches ImgSelActivity for a result. getStep2O compresses and uploads the ID, zige
 * and zhicheng images, zips the three upload results into step2data and saves it.
 */
package com.jd.dh.app.ui.certify.panel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.dh.app.widgets.choice.Choice;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * 认证流程二面板
 */
public class CertifyOnlinePanel implements ICheckE{
    /**
     * Cap on how many images the picker may return for each grid; passed as maxNum to
     * onImgItemClick.
     */
    private static final int ZIGE_SIZE = 5;
    private static final int ZHIYE_SIZE = 5;
    private static final int ZHICHENG_SIZE = 5;
    private static List<Choice> sChoosePics = new ArrayList<>(2);
    static {
        sChoosePics.add(new Choice(1, "拍照"));
        sChoosePics.add(new Choice(2, "从手机相册选择"));
    }

    @BindView(R.id.certify_step2_idcard_item1_img)
    JdDraweeView idCard1;
    @BindView(R.id.idcard_mark1)
    ImageView idCard1Mark;
    @BindView(R.id.certify_step2_idcard_item2_img)
    JdDraweeView idCard2;
    @BindView(R.id.idcard_mark2)
    ImageView idCard2Mark;

    @BindView(R.id.certify_step2_1_container)
    ImgContainerGridLayout zigeImgContainer;
    @BindView(R.id.certify_step2_2_container)
    ImgContainerGridLayout zhiyeImgContainer;
    @BindView(R.id.certify_step2_3_container)
    ImgContainerGridLayout zhichengImgContainer;
    @BindView(R.id.certify_step2_idcard_container)
    LinearLayout idcardContainer;

    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;

    /**
     * Two slots, index 0 and 1, one per ID card view, where an empty string marks an empty slot.
     * initImgs replaces this list with a fresh two-entry one, and the click handlers read it by
     * index.
     */
    private List<String> idCardList = new ArrayList<>(2);

    /**
     * Per-group completion flags. A flag turns true when its group gains images (for the ID cards,
     * only once both slots are filled) and false when a deletion empties it. isE combines
     * idCardImgE, zigeImgE and zhichengImgE with acceptE.
     */
    private boolean idCardImgE;
    private boolean zigeImgE;
    private boolean zhiyeImgE;
    private boolean zhichengImgE;
    /**
     * Public, and only ever set to false inside this class, so isE can pass only after outside
     * code sets it true.
     */
    public boolean acceptE = false;

    /**
     * Edited in place: loaded by init, then filled by getStep2O before saving. getStep2O needs
     * init to have run so this is not null.
     */
    private DocCerStep2Entity step2data;

    private ImageLoaderImp imageLoader = new ImageLoaderImp();

    private Context context;
    private ImgSelConfig config;
    /**
     * Optional second check; when set, checkBtnable also requires its checkIsE to pass.
     */
    private ICheckE iCheckE;


    public CertifyOnlinePanel(Context context) {
        this.context = context;
        // The picker starts with multi-select, a camera entry and remembered selection.
        // onImgItemClick overwrites maxNum before every launch, so 5 is only the starting value.
        this.config = new ImgSelConfig.Builder(context, imageLoader)
                //是否多选
                .multiSelect(true)
                .maxNum(5)
                .needCamera(true)
                .rememberSelected(true)
                .build();
        // Fills commonRepository and certifyRepository through the application's component;
        // getStep2O needs both.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(
                new ControllerModule()).inject(this);
    }

    /**
     * Callback that receives the picker's selected paths as a fresh list, which the handler may
     * keep or change.
     */
    public interface MiddleSuccessResultHandler{
        /**
         * 得到最后我所需要的List<String>
         */
        void onRealResult(List<String> data);
    }

    public List<String> getIdCardList() {
        return idCardList;
    }

    /**
     * Paths currently shown in the zige grid, which may mix remote URLs from saved data with local
     * URLs from the picker.
     */
    public List<String> getZigeList() {
        return zigeImgContainer.getPaths();
    }

    public List<String> getZhiyeList() {
        return zhiyeImgContainer.getPaths();
    }

    public List<String> getZhichengList() {
        return zhichengImgContainer.getPaths();
    }

    @Override
    public boolean checkIsE() {
        return isE();
    }

    /**
     * setCheckBtn must set this before init or any image event, because those enable or disable it
     * directly.
     */
    Button next;

    public void setCheckBtn(Button btn){
        this.next = btn;
    }

    private boolean isE() {
        return (idCardImgE && zigeImgE && zhichengImgE && acceptE);
    }

    private void initE(){
        idCardImgE = true;
        zigeImgE = true;
        zhiyeImgE = true;
        zhichengImgE = true;
        acceptE = false;
    }

    /**
     * Enables Next only when this panel's flags pass and iCheckE, if set, also passes. Every flag
     * change in this class ends with a call here.
     */
    public void checkBtnable(){
        if (isE() && (iCheckE == null || iCheckE.checkIsE())) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    public void setOtherCheckE(ICheckE iCheckE){
        this.iCheckE = iCheckE;
    }

    /**
     * With null data the panel starts empty: placeholders only, flags left as they were (false on
     * a new panel), and Next disabled. With saved data, every image flag is set true through initE
     * (acceptE false), and Next is enabled only when a hand-written signature is already stored.
     */
    public void init (DocCerStep2Entity step2data) {
        if (step2data == null) {
            this.step2data = new DocCerStep2Entity();
            //初始化
            initImgs(false);
            next.setEnabled(false);

        } else {
            this.step2data = step2data;
            //初始化
            initImgs(true);

            // Comes after initImgs so that loaded data counts as complete for every image group.
            initE();

            //已有手写签名时可直接进入下一步
            next.setEnabled(TextUtils.isEmpty(step2data.handWrittenSignature) ? false : true);
        }
    }

    /**
     * Call after init. Each group runs compressImg, then upload, on its own path list. zip
     * combines one value from each of the three into step2data, together with signatureUrl. The
     * entity then goes to saveCertifyOnlineStep1, whose Boolean is returned. practiceImgs is left
     * unchanged here.
     */
    public Observable<Boolean> getStep2O(final String signatureUrl){
        // The pin is refreshed from the login session on every call, replacing whatever the loaded
        // entity held.
        step2data.pin = LoginSession.getPin();
        Observable<String> idcardO = commonRepository.compressImg(getIdCardList())
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> strings) {
                        return commonRepository.upload(strings);
                    }
                });
        Observable<String> zigeO = commonRepository.compressImg(getZigeList())
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> strings) {
                        return commonRepository.upload(strings);
                    }
                });
        Observable<String> zhichengO =  commonRepository.compressImg(getZhichengList())
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> strings) {
                        return commonRepository.upload(strings);
                    }
                });
        return Observable.zip(idcardO, zigeO, zhichengO,
                new Func3<String, String, String, DocCerStep2Entity>() {
                    @Override
                    public DocCerStep2Entity call(String s, String s2, String s3) {
                        step2data.idCardImgs = s;
                        step2data.qualificationsImgs = s2;
                        step2data.titleImgs = s3;
                        // These fields are written only once all three uploads have produced a
                        // value.
                        step2data.handWrittenSignature = signatureUrl;
                        return step2data;
                    }
                }).flatMap(new Func1<DocCerStep2Entity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(DocCerStep2Entity docCerStep2Entity) {
                        return certifyRepository.saveCertifyOnlineStep1(docCerStep2Entity);
                    }
                });

    }

    /**
     * isHave true requires comma-separated strings in all four image fields of step2data, and
     * idCardImgs must give at least two entries or the index reads below throw. Stored paths
     * become HTTP URLs through JfsImgUtil.getHttpUrl; for example, "a,b" in titleImgs gives two
     * entries in the zhicheng grid. Listeners are attached on every call, whether or not data
     * exists.
     */
    public void initImgs(boolean isHave) {
        String[] idCardArr = isHave ? step2data.idCardImgs.split(",") : new String[]{};
        String[] zigeImgArr = isHave ? step2data.qualificationsImgs.split(",") : new String[]{};
        String[] zhiyeImgArr = isHave ? step2data.practiceImgs.split(",") : new String[]{};
        String[] zhichengImgArr = isHave ? step2data.titleImgs.split(",") : new String[]{};

        ArrayList<String> zigeImgArrList = new ArrayList<>();
        for (String path : zigeImgArr) {
            zigeImgArrList.add(JfsImgUtil.getHttpUrl(path));
        }
        ArrayList<String> zhiyeImgArrList = new ArrayList<>();
        for (String path : zhiyeImgArr) {
            zhiyeImgArrList.add(JfsImgUtil.getHttpUrl(path));
        }
        ArrayList<String> zhichengImgArrList = new ArrayList<>();
        for (String path : zhichengImgArr) {
            zhichengImgArrList.add(JfsImgUtil.getHttpUrl(path));
        }
        idCardList = new ArrayList<>();
        //身份证图片初始化
        if (isHave) {
            // Only the first two ID entries are used: slot 0 feeds idCard1 and slot 1 feeds
            // idCard2. The marks are shown so each image can be removed.
            idCardList.add(JfsImgUtil.getHttpUrl(idCardArr[0]));
            idCardList.add(JfsImgUtil.getHttpUrl(idCardArr[1]));
            idCard1.setImageURI(idCardList.get(0));
            idCard1Mark.setVisibility(View.VISIBLE);
            idCard2.setImageURI(idCardList.get(1));
            idCard2Mark.setVisibility(View.VISIBLE);
        } else {
            // Placeholders keep indexes 0 and 1 valid for idCard1, idCard2 and the mark listeners.
            idCardList.add("");
            idCardList.add("");
        }
        // Tapping the mark clears slot 0 and its view and hides the mark. One missing ID image
        // makes the whole ID group incomplete.
        idCard1Mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCard1.setImageURI("");
                if (idCardList.size() > 0) {
                    idCardList.set(0, "");
                }
                idCard1Mark.setVisibility(View.GONE);
                idCardImgE = false;
                checkBtnable();


            }
        });
        idCard2Mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCard2.setImageURI("");
                if (idCardList.size() > 1) {
                    idCardList.set(1, "");
                }
                idCard2Mark.setVisibility(View.GONE);
                idCardImgE = false;
                checkBtnable();

            }
        });

        // Seeds the grid with the stored URLs before its listener is set; the zhiye and zhicheng
        // grids below follow the same pattern.
        zigeImgContainer.preUploadImgContainer(zigeImgArrList);
        zigeImgContainer.setmPreviewOrPickerListener(new ImgContainerGridLayout.PreviewOrPickerListener() {
            @Override
            public void toPreview(ArrayList<String> imgs, int position) {

                ImgPreviewActivity.toImgPreview(context, imgs, position);
                StatisticsEngine.trackSimpleEvent(context, "Qualification_QualificationsImgs");
            }

            @Override
            public void toPicker(final ImageViewWithMark imageView) {

                // The picker opens with the grid's current paths preselected and a cap of
                // ZIGE_SIZE. The returned selection is handed to preUploadImgContainer as one
                // list.
                onImgItemClick(new MiddleSuccessResultHandler() {
                    @Override
                    public void onRealResult(List<String> data) {
                        ArrayList<String> paths = new ArrayList<String>();
                        for (String path : data) {
                            // Remote URLs, such as images from saved data, pass through unchanged.
                            // Picker file paths are converted with JfsImgUtil.getLocalUrl.
                            if (path.startsWith("http:") || path.startsWith("https:")) {
                                paths.add(path);
                            } else {
                                paths.add(JfsImgUtil.getLocalUrl(path));
                            }
                        }
                        zigeImgContainer.preUploadImgContainer(paths);
                        zigeImgE = true;
                        checkBtnable();
                        StatisticsEngine.trackSimpleEvent(context, "Qualification_QualificationsImgs");

                    }
                }, zigeImgContainer.getPaths(), ZIGE_SIZE);
            }

            @Override
            public void onDel(int size) {

            }

            @Override
            public void onDelToEmpty() {

                zigeImgE = false;
                checkBtnable();
            }
        });
        zhiyeImgContainer.preUploadImgContainer(zhiyeImgArrList);
        zhiyeImgContainer.setmPreviewOrPickerListener(new ImgContainerGridLayout.PreviewOrPickerListener() {
            @Override
            public void toPreview(ArrayList<String> imgs, int position) {

                ImgPreviewActivity.toImgPreview(context, imgs, position);
                StatisticsEngine.trackSimpleEvent(context, "Qualification_PracticeImgs");
            }

            @Override
            public void toPicker(final ImageViewWithMark imageView) {

                onImgItemClick(new MiddleSuccessResultHandler() {
                    @Override
                    public void onRealResult(List<String> data) {
                        ArrayList<String> paths = new ArrayList<String>();
                        for (String path : data) {
                            if (path.startsWith("http:") || path.startsWith("https:")) {
                                paths.add(path);
                            } else {
                                paths.add(JfsImgUtil.getLocalUrl(path));
                            }
                        }
                        zhiyeImgContainer.preUploadImgContainer(paths);
                        zhiyeImgE = true;
                        checkBtnable();
                        StatisticsEngine.trackSimpleEvent(context, "Qualification_PracticeImgs");
                    }
                }, zhiyeImgContainer.getPaths(), ZHIYE_SIZE);
            }

            @Override
            public void onDel(int size) {

            }

            @Override
            public void onDelToEmpty() {

                // Same rule as the zige grid: only an empty zhiye grid clears zhiyeImgE.
                zhiyeImgE = false;
                checkBtnable();
            }
        });
        zhichengImgContainer.preUploadImgContainer(zhichengImgArrList);
        zhichengImgContainer.setmPreviewOrPickerListener(new ImgContainerGridLayout.PreviewOrPickerListener() {
            @Override
            public void toPreview(ArrayList<String> imgs, int position) {

                ImgPreviewActivity.toImgPreview(context, imgs, position);
                StatisticsEngine.trackSimpleEvent(context, "Qualification_TitleImgs");
            }

            @Override
            public void toPicker(final ImageViewWithMark imageView) {

                onImgItemClick(new MiddleSuccessResultHandler() {
                    @Override
                    public void onRealResult(List<String> data) {
                        ArrayList<String> paths = new ArrayList<String>();
                        for (String path : data) {
                            if (path.startsWith("http:") || path.startsWith("https:")) {
                                paths.add(path);
                            } else {
                                paths.add(JfsImgUtil.getLocalUrl(path));
                            }
                        }
                        zhichengImgContainer.preUploadImgContainer(paths);
                        // zhichengImgE is one of the flags isE requires, so adding images here can
                        // enable Next.
                        zhichengImgE = true;
                        checkBtnable();
                        StatisticsEngine.trackSimpleEvent(context, "Qualification_TitleImgs");
                    }
                }, zhichengImgContainer.getPaths(), ZHICHENG_SIZE);
            }

            @Override
            public void onDel(int size) {

            }

            @Override
            public void onDelToEmpty() {

                zhichengImgE = false;
                checkBtnable();
            }
        });

    }


    /**
     * An empty slot 0 opens the picker limited to one image with nothing preselected. A filled
     * slot opens a preview of all filled ID images, starting at the first.
     */
    @OnClick(R.id.certify_step2_idcard_item1_img)
    void idCard1() {
        if (TextUtils.isEmpty(idCardList.get(0))) {
            onImgItemClick(new MiddleSuccessResultHandler() {
                @Override
                public void onRealResult(List<String> data) {
                    if (data.size() > 0) {
                        // The picked file is shown resized and stored as a local URL in slot 0.
                        // The group counts as complete only when slot 1 is filled too.
                        imageLoader.displayResizeImageFromNet(context
                                , JfsImgUtil.getLocalUrl(data.get(0))
                                , idCard1, 150, 75);
                        manageList(idCardList, 0, JfsImgUtil.getLocalUrl(data.get(0)));
                        idCard1Mark.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(idCardList.get(1))) {
                            idCardImgE = true;
                        }
                    }
                    // Runs even when the picker returned nothing, so the button state is refreshed
                    // either way.
                    checkBtnable();
                }
            }, new ArrayList<String>(), 1);
        } else {
            ArrayList<String> tempList = new ArrayList<>();
            if (idCardList.size() > 0) {
                for (String path : idCardList) {
                    if (!TextUtils.isEmpty(path)) {
                        tempList.add(path);
                    }
                }
            }
            // With no filled slot there is no preview and no statistics event.
            if (tempList.size() == 0) {
                return;
            }
            ImgPreviewActivity.toImgPreview(context, new ArrayList<>(tempList), 0);
        }
        StatisticsEngine.trackSimpleEvent(context, "Qualification_ID_Imgs");
    }

    @OnClick(R.id.certify_step2_idcard_item2_img)
    void idCard2() {
        if (TextUtils.isEmpty(idCardList.get(1))) {
            onImgItemClick(new MiddleSuccessResultHandler() {
                @Override
                public void onRealResult(List<String> data) {
                    if (data.size() > 0) {
                        imageLoader.displayResizeImageFromNet(context
                                , JfsImgUtil.getLocalUrl(data.get(0))
                                , idCard2, 150, 75);
                        manageList(idCardList, 1, JfsImgUtil.getLocalUrl(data.get(0)));
                        idCard2Mark.setVisibility(View.VISIBLE);
                        // Mirror of idCard1: the group completes only when slot 0 is also filled.
                        if (!TextUtils.isEmpty(idCardList.get(0))) {
                            idCardImgE = true;
                        }
                    }
                    checkBtnable();
                }
            }, new ArrayList<>(), 1);
        } else {
            ArrayList<String> tempList = new ArrayList<>();
            if (idCardList.size() > 0) {
                for (String path : idCardList) {
                    if (!TextUtils.isEmpty(path)) {
                        tempList.add(path);
                    }
                }
            }
            if (tempList.size() == 0) {
                return;
            }
            // The preview starts on this card's image. With both slots filled it is index 1; with
            // only slot 1 filled the list holds one entry, so index 0.
            ImgPreviewActivity.toImgPreview(context, tempList, tempList.size() == 1 ? 0 : 1);
        }
        StatisticsEngine.trackSimpleEvent(context, "Qualification_ID_Imgs");
    }

    /**
     * context must be a BaseForResultActivity, since it is cast to one to launch the picker.
     * Settings and preselected paths travel through static Constant fields rather than the Intent,
     * so each launch overwrites them globally.
     */
    private void onImgItemClick(final MiddleSuccessResultHandler successResulthandler
            , ArrayList<String> paths, int maxNum) {
        //跳到图片选择页
        config.maxNum = maxNum;
        Constant.config = config;
        Constant.imageList = paths;
        Intent intent = new Intent(context, ImgSelActivity.class);
        ((BaseForResultActivity) context).startActivityForResult(intent, -1, new BaseForResultActivity.SuccessResultHandler() {
            @Override
            public void onResult(Intent data) {
                // The "result" extra is copied into a new list before the handler sees it.
                List<String> pathList = data.getStringArrayListExtra("result");
                List<String> tempList = new ArrayList<String>();
                tempList.addAll(pathList);
                successResulthandler.onRealResult(tempList);
            }
        });
    }

    /**
     * position must index an existing entry. Callers pass idCardList, which initImgs sizes to two,
     * with 0 or 1.
     */
    private void manageList(List<String> imgs, int position, String path) {
        if (imgs == null) {
            imgs = new ArrayList<>();
            imgs.add("");
            imgs.add("");
        }
        imgs.set(position, path);
    }
}
