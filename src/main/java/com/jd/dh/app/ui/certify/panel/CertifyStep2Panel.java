/*
 * Drives a certification step with two ID-card image slots and three image grids: it tracks
 * whether each group is filled, enables the next button and uploads everything. Views come from
 * @BindView binding, and the repositories are injected in the constructor. setCheckBtn must be
 * called before init, because init and checkBtnable both write to next. init seeds the slots from
 * a saved entity or starts them empty. After that, picker and delete callbacks flip four per-group
 * flags and re-run checkBtnable. getStep2O compresses and uploads each group, zips the four
 * results into the entity and saves it.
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
import rx.functions.Func4;

public class CertifyStep2Panel implements ICheckE{
    /**
     * Maximum number of images per grid, passed as maxNum when that grid opens the selector.
     */
    private static final int ZIGE_SIZE  = 5;
    private static final int ZHIYE_SIZE = 5;
    private static final int ZHICHENG_SIZE = 5;

    @BindView(R.id.certify_step2_idcard_container) LinearLayout idcardContainer;
    @BindView(R.id.certify_step2_idcard_item1_img) JdDraweeView idCard1;
    @BindView(R.id.idcard_mark1) ImageView idCard1Mark;
    @BindView(R.id.certify_step2_idcard_item2_img) JdDraweeView idCard2;
    @BindView(R.id.idcard_mark2) ImageView idCard2Mark;

    @BindView(R.id.certify_step2_1_container) ImgContainerGridLayout zigeImgContainer;
    @BindView(R.id.certify_step2_2_container) ImgContainerGridLayout zhiyeImgContainer;
    @BindView(R.id.certify_step2_3_container) ImgContainerGridLayout zhichengImgContainer;

    @Inject CommonRepository commonRepository;
    @Inject CertifyRepository certifyRepository;

    private static List<Choice> sChoosePics = new ArrayList<>(2);

    static {
        sChoosePics.add(new Choice(1, "拍照"));
        sChoosePics.add(new Choice(2, "从手机相册选择"));
    }

    /**
     * One selector config shared by every picker launch. onImgItemClick overwrites its maxNum each
     * time, so it starts at ZIGE_SIZE but is 1 after an ID-card pick.
     */
    private ImgSelConfig config;
    /**
     * Holds two slots, index 0 and 1, one for each ID-card side; an empty string marks an empty
     * slot. initImgs replaces this list.
     */
    private List<String> idCardList = new ArrayList<>(2);

    private Context context;
    Button next;
    private ImageLoaderImp imageLoader = new ImageLoaderImp();

    /**
     * Per-group readiness flags: pickers set them true and deletions set them false. isE requires
     * all four to be true.
     */
    private boolean idCardImgE;
    private boolean zigeImgE;
    private boolean zhiyeImgE;
    private boolean zhichengImgE;
    public boolean acceptE = true;

    private DocCerStep2Entity step2data;
    /**
     * Optional second checker consulted by checkBtnable; when it is null, only this panel's flags
     * count.
     */
    private ICheckE iCheckE;

    public interface MiddleSuccessResultHandler {
        void onRealResult(List<String> data);
    }

    public CertifyStep2Panel(Context context) {
        this.context = context;
        config = new ImgSelConfig.Builder(context, imageLoader)
                .multiSelect(true)
                .maxNum(ZIGE_SIZE)
                .needCamera(true)
                .rememberSelected(true)
                .build();

        // Fills the @Inject repositories, which are null until this call returns.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
    }

    public List<String> getIdCardList() { return idCardList; }

    /**
     * These getters read each grid's current paths at call time, so getStep2O uploads whatever the
     * grids show when it is called.
     */
    public List<String> getZigeList() { return zigeImgContainer.getPaths(); }

    public List<String> getZhiyeList() { return zhiyeImgContainer.getPaths(); }

    public List<String> getZhichengList() { return zhichengImgContainer.getPaths(); }

    @Override
    public boolean checkIsE() {
        return isE();
    }

    public void setCheckBtn(Button btn) { next = btn; }

    private boolean isE() {
        return idCardImgE && zigeImgE && zhiyeImgE && zhichengImgE;
    }

    private void initE() {
        idCardImgE = true;
        zigeImgE = true;
        zhiyeImgE = true;
        zhichengImgE = true;
        acceptE = true;
    }

    public void checkBtnable() {

        // For example, if all four flags are true but iCheckE returns false, next stays disabled.
        // With iCheckE null, the flags alone decide.
        if (isE() && (iCheckE == null || iCheckE.checkIsE())) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    public void setOtherCheckE(ICheckE iCheckE) {
        this.iCheckE = iCheckE;
    }

    /**
     * Call this after the views are bound and setCheckBtn has run. A null entity gives a fresh
     * entity, empty slots and a disabled next button. A saved entity fills every slot, marks all
     * groups ready and enables next without consulting iCheckE.
     */
    public void init(DocCerStep2Entity step2data) {
        if (step2data == null) {
            this.step2data = new DocCerStep2Entity();
            initImgs(false);
            next.setEnabled(false);
        } else {
            this.step2data = step2data;
            initImgs(true);
            initE();
            next.setEnabled(true);
        }
    }

    /**
     * Requires init to have run; otherwise step2data is null and this line throws. Each group is
     * compressed and then uploaded, giving one String per group. zip pairs the first emission of
     * all four streams, so an error in any upload ends the chain before the save is requested.
     */
    public Observable<Boolean> getStep2O(final String licenseDate) {

        // The pin is written now, before any upload has finished.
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

        Observable<String> zhiyeO = commonRepository.compressImg(getZhiyeList())
            .flatMap(new Func1<List<String>, Observable<String>>() {
                @Override
                public Observable<String> call(List<String> strings) {
                    return commonRepository.upload(strings);
                }
            });

        Observable<String> zhichengO = commonRepository.compressImg(getZhichengList())
            .flatMap(new Func1<List<String>, Observable<String>>() {
                @Override
                public Observable<String> call(List<String> strings) {
                    return commonRepository.upload(strings);
                }
            });

        // The zip function writes the four upload results and licenseDate into the shared
        // step2data and hands it to saveCertifyStep2. The Observable<Boolean> from that save is
        // what callers receive.
        return Observable.zip(idcardO, zigeO, zhiyeO, zhichengO,
            new Func4<String, String, String, String, DocCerStep2Entity>() {
                @Override
                public DocCerStep2Entity call(String s, String s2, String s3, String s4) {
                    step2data.idCardImgs = s;
                    step2data.qualificationsImgs = s2;
                    step2data.practiceImgs = s3;
                    step2data.titleImgs = s4;
                    step2data.practiceTime = licenseDate;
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
     * With isHave true, each stored image field is split on commas and every entry is converted
     * with JfsImgUtil.getHttpUrl; for example, "a,b" gives two grid entries. With isHave false,
     * all arrays are empty. The ID cards use only the first two entries.
     */
    public void initImgs(boolean isHave) {
        String[] idCardArr ;
        if (isHave) {
            idCardArr = step2data.idCardImgs.split(",");
        } else {
            idCardArr = new String[]{};
        }
        String[] zigeImgArr ;
        if (isHave) {
            zigeImgArr = step2data.qualificationsImgs.split(",");
        } else {
            zigeImgArr = new String[]{};
        }
        String[] zhiyeImgArr ;
        if (isHave) {
            zhiyeImgArr = step2data.practiceImgs.split(",");
        } else {
            zhiyeImgArr = new String[]{};
        }
        String[] zhichengImgArr;
        if (isHave) {
            zhichengImgArr = step2data.titleImgs.split(",");
        } else {
            zhichengImgArr = new String[]{};
        }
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

        // The list is replaced rather than cleared, so a list obtained earlier from getIdCardList
        // is not updated by later edits.
        idCardList = new ArrayList<>();
        if (isHave) {
            idCardList.add(JfsImgUtil.getHttpUrl(idCardArr[0]));
            idCardList.add(JfsImgUtil.getHttpUrl(idCardArr[1]));
            idCard1.setImageURI(idCardList.get(0));
            idCard1Mark.setVisibility(View.VISIBLE);
            idCard2.setImageURI(idCardList.get(1));
            idCard2Mark.setVisibility(View.VISIBLE);
        } else {
            // Two empty placeholders keep indexes 0 and 1 valid for idCard1, idCard2 and the mark
            // listeners.
            idCardList.add("");
            idCardList.add("");
        }

        // Tapping a mark clears that side, and the size guard protects the set call. idCardImgE
        // drops to false even if the other side is still filled.
        idCard1Mark.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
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
            @Override public void onClick(View v) {
                idCard2.setImageURI("");
                if (idCardList.size() > 1) {
                    idCardList.set(1, "");
                }
                idCard2Mark.setVisibility(View.GONE);
                idCardImgE = false;
                checkBtnable();
            }
        });

        // The grid is seeded first, then the listener is installed. Removing the last image clears
        // zigeImgE, and a completed pick sets it again.
        zigeImgContainer.preUploadImgContainer(zigeImgArrList);

        zigeImgContainer.setmPreviewOrPickerListener(
            new ImgContainerGridLayout.PreviewOrPickerListener() {
                @Override
                public void onDelToEmpty() {
                    zigeImgE = false;
                    checkBtnable();
                }

                @Override public void onDel(int size) {
                    //nothing
                }

                @Override
                public void toPreview(ArrayList<String> imgs, int position) {
                    ImgPreviewActivity.toImgPreview(context, imgs, position);

                    StatisticsEngine.trackSimpleEvent(context,"Qualification_QualificationsImgs");
                }

                @Override
                public void toPicker(ImageViewWithMark imageView) {
                    // The grid's current paths go to the selector as its image list. Returned
                    // paths that start with neither http: nor https: become local URLs through
                    // JfsImgUtil.getLocalUrl, and remote ones are kept as they are. A saved remote
                    // image plus a newly picked file therefore yields one entry of each form.
                    onImgItemClick(new MiddleSuccessResultHandler() {
                        @Override public void onRealResult(List<String> data) {
                            ArrayList<String> paths = new ArrayList<>();
                            for (String path : data) {
                                if (!path.startsWith("http:") && !path.startsWith(
                                    "https:")) {
                                    paths.add(JfsImgUtil.getLocalUrl(path));
                                } else {
                                    paths.add(path);
                                }
                            }
                            zigeImgContainer.preUploadImgContainer(paths);

                            zigeImgE = true;
                            checkBtnable();

                            StatisticsEngine
                                    .trackSimpleEvent(context, "Qualification_QualificationsImgs");
                        }
                    }, zigeImgContainer.getPaths(), ZIGE_SIZE);
                }
            });

        // Same flow as the first grid, using zhiyeImgE, ZHIYE_SIZE and its own statistics event.
        zhiyeImgContainer.preUploadImgContainer(zhiyeImgArrList);

        zhiyeImgContainer.setmPreviewOrPickerListener(
            new ImgContainerGridLayout.PreviewOrPickerListener() {
                @Override
                public void onDelToEmpty() {
                    zhiyeImgE = false;
                    checkBtnable();
                }

                @Override public void onDel(int size) {
                }

                @Override
                public void toPreview(ArrayList<String> imgs, int position) {
                    ImgPreviewActivity.toImgPreview(context, imgs, position);

                    StatisticsEngine.trackSimpleEvent(context,"Qualification_PracticeImgs");
                }

                @Override
                public void toPicker(ImageViewWithMark imageView) {
                    onImgItemClick(new MiddleSuccessResultHandler() {
                        @Override public void onRealResult(List<String> data) {
                            ArrayList<String> paths = new ArrayList<>();
                            for (String path : data) {
                                if (!path.startsWith("http:") && !path.startsWith(
                                    "https:")) {
                                    paths.add(JfsImgUtil.getLocalUrl(path));
                                } else {
                                    paths.add(path);
                                }
                            }
                            zhiyeImgContainer.preUploadImgContainer(paths);

                            zhiyeImgE = true;
                            checkBtnable();

                            StatisticsEngine
                                    .trackSimpleEvent(context, "Qualification_PracticeImgs");
                        }
                    }, zhiyeImgContainer.getPaths(), ZHIYE_SIZE);
                }
            });

        // Same flow again, using zhichengImgE, ZHICHENG_SIZE and its own statistics event.
        zhichengImgContainer.preUploadImgContainer(zhichengImgArrList);

        zhichengImgContainer.setmPreviewOrPickerListener(
            new ImgContainerGridLayout.PreviewOrPickerListener() {

                @Override
                public void onDelToEmpty() {
                    zhichengImgE = false;
                    checkBtnable();
                }

                @Override public void onDel(int size) {
                }

                @Override
                public void toPreview(ArrayList<String> imgs, int position) {
                    ImgPreviewActivity.toImgPreview(context, imgs, position);

                    StatisticsEngine.trackSimpleEvent(context,"Qualification_TitleImgs");
                }

                @Override
                public void toPicker(ImageViewWithMark imageView) {
                    onImgItemClick(new MiddleSuccessResultHandler() {
                        @Override public void onRealResult(List<String> data) {
                            ArrayList<String> paths = new ArrayList<>();
                            for (String path : data) {
                                if (!path.startsWith("http:") && !path.startsWith(
                                    "https:")) {
                                    paths.add(JfsImgUtil.getLocalUrl(path));
                                } else {
                                    paths.add(path);
                                }
                            }
                            zhichengImgContainer.preUploadImgContainer(paths);
                            zhichengImgE = true;
                            checkBtnable();

                            StatisticsEngine.trackSimpleEvent(context,"Qualification_TitleImgs");
                        }
                    }, zhichengImgContainer.getPaths(), ZHICHENG_SIZE);
                }
            });
    }

    /**
     * If slot 0 is empty, opens the selector for one image with nothing pre-selected. Otherwise it
     * previews the non-empty slots, starting at index 0. The statistics event is skipped only when
     * the preview list turns out empty.
     */
    @OnClick(R.id.certify_step2_idcard_item1)
    void idCard1() {
        if (TextUtils.isEmpty(idCardList.get(0))) {
            onImgItemClick(new MiddleSuccessResultHandler() {
                @Override public void onRealResult(List<String> data) {
                    if (data.size() > 0) {
                        imageLoader
                            .displayResizeImageFromNet(context,
                                JfsImgUtil.getLocalUrl(data.get(0)), idCard1, 150, 75);
                        // Stored as a local URL. idCardImgE becomes true only if slot 1 is also
                        // filled, so picking the first side alone leaves next disabled.
                        manageList(idCardList, 0, JfsImgUtil.getLocalUrl(data.get(0)));
                        idCard1Mark.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(idCardList.get(1))) {
                            idCardImgE = true;
                        }
                    }
                    // Runs even when the selector returned no image, keeping the button in step
                    // with the flags.
                    checkBtnable();

                }
            }, new ArrayList<String>(), 1);
        } else {
            ArrayList<String> tempList = new ArrayList<>();
            if(idCardList.size()>0){
                for(String path : idCardList){
                    if(!TextUtils.isEmpty(path)){
                        tempList.add(path);
                    }
                }
            }
            if(tempList.size()==0){
                return;
            }

            ImgPreviewActivity.toImgPreview(context, new ArrayList<>(tempList), 0);
        }

        StatisticsEngine.trackSimpleEvent(context, "Qualification_ID_Imgs");
    }

    @OnClick(R.id.certify_step2_idcard_item2)
    void idCard2() {
        // Mirrors idCard1 for slot 1, with the check on the other side reversed.
        if (TextUtils.isEmpty(idCardList.get(1))) {
            onImgItemClick(new MiddleSuccessResultHandler() {
                @Override public void onRealResult(List<String> data) {
                    if (data.size() > 0) {
                        imageLoader
                            .displayResizeImageFromNet(context,
                                JfsImgUtil.getLocalUrl(data.get(0)), idCard2, 150, 75);
                        manageList(idCardList, 1, JfsImgUtil.getLocalUrl(data.get(0)));
                        idCard2Mark.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(idCardList.get(0))) {
                            idCardImgE = true;
                        }
                    }
                    checkBtnable();
                }
            }, new ArrayList<String>(), 1);
        } else {
            ArrayList<String> tempList = new ArrayList<>();
            if(idCardList.size()>0){
                for(String path : idCardList){
                    if(!TextUtils.isEmpty(path)){
                        tempList.add(path);
                    }
                }
            }

            if(tempList.size()==0){
                return;
            }

            // The preview starts at this side. With both sides filled, the index is 1. If only one
            // side is filled, tempList has a single entry and the index is 0.
            ImgPreviewActivity
                .toImgPreview(context, tempList, tempList.size() == 1 ? 0 : 1);
        }

        StatisticsEngine.trackSimpleEvent(context, "Qualification_ID_Imgs");
    }

    /**
     * Settings reach the selector through the static fields of Constant rather than the intent, so
     * each launch overwrites the previous caller's values. context must be a BaseForResultActivity
     * or the cast throws ClassCastException. The handler receives a fresh copy of the "result"
     * string list.
     */
    private void onImgItemClick(final MiddleSuccessResultHandler successResulthandler,
        final ArrayList<String> paths, final int maxNum) {

        config.maxNum = maxNum;
        Constant.config = config;
        Constant.imageList = paths;
        Intent intent = new Intent(context, ImgSelActivity.class);
        ((BaseForResultActivity) context).startActivityForResult(intent, -1,
            new BaseForResultActivity.SuccessResultHandler() {
                @Override
                public void onResult(Intent data) {
                    List<String> pathList = data.getStringArrayListExtra("result");
                    List<String> tempList = new ArrayList<>();
                    tempList.addAll(pathList);
                    successResulthandler.onRealResult(tempList);
                }
            });
    }

    /**
     * Writes path into the given slot; for idCardList, position must be 0 or 1.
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
