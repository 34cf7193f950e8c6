/*
 * Drives an edit screen for one doctor profile field, picked by setRequestType: hospital,
 * department, title or license date, together with a grid of certificate photos. Clicking the item
 * opens a chooser. For hospital, department and title, the server is first asked whether that
 * field is awaiting audit, and a toast blocks the edit if so. Each pick shows the new text, builds
 * the matching update request in the shared request field, and marks the item valid only when it
 * differs from the original value. The submit button is enabled only while both the item and the
 * photo area are valid. getStep2O then compresses and uploads the photos, attaches the upload
 * result to the request and submits it for audit. The caller must supply the button and tip view
 * and set the request type before calling init.
 */
package com.jd.dh.app.ui.certify.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.certify.DocCerStep2Entity;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DoctorTitleEntity;
import com.jd.dh.app.api.mine.UpdateDocDepRequest;
import com.jd.dh.app.api.mine.UpdateDocHosRequest;
import com.jd.dh.app.api.mine.UpdateDocInfoRequest;
import com.jd.dh.app.api.mine.UpdateDocLicenseRequest;
import com.jd.dh.app.api.mine.UpdateDocTitRequest;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.certify.entity.DepartmentPickConfigFactory;
import com.jd.dh.app.ui.certify.view.ImgContainerGridLayout;
import com.jd.dh.app.ui.imgselector.ImageLoaderImp;
import com.jd.dh.app.ui.imgselector.ImgSelActivity;
import com.jd.dh.app.ui.imgselector.ImgSelConfig;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.dh.app.ui.imgselector.widget.ImgPreviewActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.ImageViewWithMark;
import com.jd.dh.app.widgets.choice.Choice;
import com.jd.dh.app.widgets.picker.BottomSheetDialogFragment;
import com.jd.dh.app.widgets.picker.UniversalPickerDialog;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.widget.datePicker.DatePickerCallback;
import jd.cdyjy.inquire.ui.widget.datePicker.DatePickerDialog;

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as an ICheckE itself, so another component can ask it whether the panel is ready to submit;
 * checkIsE simply forwards to isE.
 */
public class EditDoctorInfoItemPanel implements ICheckE {
  /**
   * Photo limit used by onImgItemClick, which writes it into config.maxNum before each selector
   * launch.
   */
  private static final int ZHIYE_SIZE = 5;/*职业证书照片总数*/
  private Context context;
  private ICheckE iCheckE;
  /**
   * Image loader handed to the selector config builder; kept for the lifetime of the panel.
   */
  private ImageLoaderImp imageLoader;
  private ImgSelConfig config;
  @BindView(R.id.img_container_grid)
  ImgContainerGridLayout zhiyeImgContainer;

  /*职业证书区域是否合格*/
  private boolean zhiyeImgE;
  /*职称：填写的职称，职业：填写的医院名*/
  private boolean hospitalIsE;
  /**
   * Public flag that starts true; nothing in this class reads or changes it.
   */
  public boolean acceptE=true;
  /**
   * Title picker built once, after the first successful title list fetch, and reused on later
   * clicks so the list is not fetched again.
   */
  BottomSheetDialogFragment zhichenBottom;
  private static List<Choice> sChoosePics = new ArrayList<Choice>(2);
  /**
   * Static list shared by every instance of this panel; it is cleared and refilled from the server
   * each time a new title picker is built.
   */
  private static ArrayList<Choice> sZhichenChoices = new ArrayList<>();
  /**
   * Step-2 data passed to init, or a fresh entity when none exists; initImgs reads practiceImgs
   * from it and getStep2O stamps the login pin on it.
   */
  private DocCerStep2Entity step2data;
  //职业信息： 原始数据用于check
  private String oldName;
  /**
   * Supplied by setTipTextView and written by initLabel, so it must be set before setRequestType.
   */
  private TextView tipTextView;
  @Override public boolean checkIsE() {
    return isE();
  }

  static {
    sChoosePics.add(new Choice(1, "拍照"));
    sChoosePics.add(new Choice(2, "从手机相册选择"));
  }

  public List<String> getZhiyeList() {
    return zhiyeImgContainer.getPaths();
  }

  @Inject CertifyRepository certifyRepository;
  @Inject CommonRepository commonRepository;
  @Inject DocRepository docRepository;

  /**
   * Holds the request built by the latest pick, and its subclass matches requestType. It is null
   * until the first pick, and each new pick replaces it, so only the last choice is submitted.
   */
  UpdateDocInfoRequest request;
  @BindView(R.id.mine_doc_info_item_label) TextView itemLabel;/*标签区域*/
  @BindView(R.id.mine_doc_info_item_tv) TextView itemTv;/*选择区域*/
  @BindView(R.id.mine_doc_info_item_view) View itemView;/*clickItem view */
  @BindView(R.id.detail_img_view_title) TextView detail_img_view_title;
  @BindView(R.id.num_tv) TextView numTv;
  /**
   * Submit button supplied by setCheckBtn; init and checkBtnable dereference it, so it must be set
   * before either runs.
   */
  TextView next;
  /**
   * Builds a multi-select image config with camera entry and remembered selections, then injects
   * the three repositories. The injection must happen here, because every chooser and getStep2O
   * call a repository.
   */
  public EditDoctorInfoItemPanel(Context context) {
    this.context = context;
    imageLoader = new ImageLoaderImp();
    config = new ImgSelConfig.Builder(context, imageLoader)
        .multiSelect(true)
        .maxNum(5)
        .needCamera(true)
        .rememberSelected(true)
        .build();
    DoctorHelperApplication.getApplicationComponent()
        .newControllerComponent(new ControllerModule())
        .inject(this);
  }

  private int requestType;

  public int getRequestType() {
    return requestType;
  }

  private String tmpLicenseDate;
  private static final int REQUEST_HOSPITAL = 1;
  private static final int REQUEST_DEPARTMENT = 2;
  private static final int REQUEST_TITLE = 3;
  private static final int REQUEST_LICENSE = 4;

  /**
   * Stores the original value twice. oldName is the baseline for the "changed" test, and
   * tmpLicenseDate is the date the picker scrolls to. The request type then selects one of four
   * sets of title, tip, label and photo-heading strings; any other value leaves the labels
   * untouched.
   */
  public void setRequestType(int requestType, String name) {
    this.requestType = requestType;
    this.oldName = name;
    this.tmpLicenseDate = name;
    itemTv.setText(oldName);
    switch (requestType) {
      case REQUEST_HOSPITAL:
        initLabel(R.string.title_doc_edit_hospital, R.string.mine_item_hospital_tips,
            R.string.doc_edit_hospital_label, R.string.doc_edit_license);
        break;
      case REQUEST_DEPARTMENT:
        initLabel(R.string.title_doc_edit_department, R.string.mine_item_department_tips,
            R.string.doc_edit_department_label, R.string.doc_edit_license);
        break;
      case REQUEST_TITLE:
        initLabel(R.string.title_doc_edit_title, R.string.mine_item_title_tips,
            R.string.doc_edit_title_label, R.string.doc_edit_title_license);
        break;
      case REQUEST_LICENSE:
        initLabel(R.string.title_doc_edit_license, R.string.mine_item_license_tips,
            R.string.doc_edit_license_label, R.string.doc_edit_license_license);
        // The "请选择" text means no license date is on file yet, so it is shown in red until a date
        // is picked.
        if ("请选择".equals(name)) itemTv.setTextColor(Color.parseColor("#EA3527"));
        break;
    }
  }

  /**
   * Casts the context to BaseForResultActivity to set the screen title, so the panel only works
   * inside that activity type.
   */
  private void initLabel(int titleId, int tipId, int labelId, int detail_img_view_titleId) {
    ((BaseForResultActivity) context).setTitle(titleId);
    tipTextView.setText(tipId);
    itemLabel.setText(labelId);
    detail_img_view_title.setText(detail_img_view_titleId);
  }

  public String getItemText() {
    return itemTv.getText().toString().trim();
  }

  public void setCheckBtn(TextView btn) {
    this.next = btn;
  }

  /*判断是否合格*/
  public boolean isE() {
    return hospitalIsE && zhiyeImgE;
  }

  /**
   * Called when existing step-2 data is present, so the stored images are accepted as valid
   * without any edit; the item still needs a newly picked value, which makes the request.
   */
  private void initE() {
    hospitalIsE = false;
    zhiyeImgE = true;
  }

  /**
   * Reflects isE in both the enabled state and the text colour of the submit button, so the two
   * never disagree.
   */
  public void checkBtnable() {
    if (isE()) {
      next.setEnabled(true);
      next.setTextColor(context.getResources().getColor(R.color.app_color_brand));
    } else {
      next.setEnabled(false);
      next.setTextColor(context.getResources().getColor(R.color.app_button_disable_color));
    }
  }

  public void setOtherCheckE(ICheckE iCheckE) {
    this.iCheckE = iCheckE;
  }

  /**
   * Without existing data, the photo grid starts empty and the button is disabled. With data, the
   * stored photos are loaded and counted as valid, and the button is refreshed.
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
      checkBtnable();
    }
    // For the license type, the photos from the global doctor info replace whatever initImgs
    // loaded. Each comma-separated name gets the image host prefix, and the photo area is marked
    // valid; the button is not refreshed at this point.
    if (requestType == REQUEST_LICENSE) {
      if (!TextUtils.isEmpty(Contants.docInfo.practiceImgUrl)) {
        String[] imgs = Contants.docInfo.practiceImgUrl.split(",");
        List<String> data = new ArrayList<>();
        for (String img : imgs) {
          data.add("https://img.example/images/" + img);
        }
        renderImages(data);
        zhiyeImgE = true;
      }
    }
  }

  @OnClick(R.id.mine_doc_info_item_view)
  public void onHospitalClick() {
    // Ignores a click that the keyboard utility reports as a fast double click, so a chooser is
    // not opened twice.
    if (!KeyBoardUtils.isFastDoubleClick()) {
      switch (requestType) {
        case REQUEST_HOSPITAL:
          selectHospital();
          break;
        case REQUEST_DEPARTMENT:
          selectDepartment();
          break;
        case REQUEST_TITLE:
          selectTitle();
          break;
        case REQUEST_LICENSE:
          // With no usable date, the wheel starts thirty years before the current year on 1
          // January.
          int defYear = Calendar.getInstance().get(Calendar.YEAR) - 30;
          int defMonth = 1;
          int defDay = 1;
          // Expects a stored date of the form year-month-day. For example, "1990-05-12" splits
          // into 1990, 5 and 12, which become the initial wheel position.
          if (!TextUtils.isEmpty(tmpLicenseDate) && !"请选择".equals(tmpLicenseDate)) {
            String[] param = tmpLicenseDate.split("-");
            defYear = Integer.parseInt(param[0]);
            defMonth = Integer.parseInt(param[1]);
            defDay = Integer.parseInt(param[2]);
          }
          new DatePickerDialog.Builder(((FragmentActivity) context).getSupportFragmentManager())
              .startFrom(1900, 1, 1)
              .setCallback(new DatePickerCallback() {
                @Override public void onDatePicked(int year, int month, int day) {
                  // Zero-pads month and day. A pick of 1995, 3, 7 gives "1995-03-07", the same
                  // form the parser above reads back.
                  StringBuilder sb = new StringBuilder(year + "-");
                  if (month < 10) {
                    sb.append("0");
                  }
                  sb.append(month).append("-");
                  if (day < 10) {
                    sb.append("0");
                  }
                  sb.append(day);
                  tmpLicenseDate = sb.toString();
                  refreshItemEState(tmpLicenseDate);
                  // Restores the normal text colour once a date is chosen, undoing the red shown
                  // for an empty date.
                  itemTv.setTextColor(Color.parseColor("#3D3F52"));
                  request = new UpdateDocLicenseRequest();
                  ((UpdateDocLicenseRequest) request).practiceTime = sb.toString();
                }
              })
              .wheelTo(defYear, defMonth, defDay)
              .create()
              .show();
          break;
      }
    }
  }

  private void selectHospital() {
    // Audit check for the hospital field, which passes 4; department passes 3 and title passes 2.
    // A true result means an edit is pending, so the chooser is not opened.
    docRepository.getAuditWait(4)
        .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
          @Override public void onErrorCompleted() {

          }

          @Override public void onNext(Boolean aBoolean) {
            if (!aBoolean) {
              ((BaseForResultActivity) context).startActivityForResult(
                  new Intent(context, SearchHospitalActivity.class),
                  new BaseForResultActivity.ResultHandler() {
                    @Override public void onResult(int resultCode, Intent data) {
                      // A cancelled search leaves the current request and validity unchanged. A
                      // missing id falls back to 0, which is sent as the string "0".
                      if (resultCode == Activity.RESULT_OK) {
                        String hospitalName = data.getStringExtra("name");
                        long hospitalId = data.getLongExtra("id", 0);
                        refreshItemEState(hospitalName);
                        request = new UpdateDocHosRequest();
                        ((UpdateDocHosRequest) request).hospitalId = "" + hospitalId;
                        ((UpdateDocHosRequest) request).hospitalName = hospitalName;
                      }
                    }
                  });
            } else {
              ToastUtils.show(context, "该信息正在审核，暂不可编辑");
            }
          }
        });
  }

  public void selectDepartment() {
    docRepository.getAuditWait(3)
        .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
          @Override public void onErrorCompleted() {

          }

          @Override public void onNext(Boolean aBoolean) {
            if (!aBoolean) {
              Intent intent = new Intent(context, DepartmentChooseActivity.class);
              // Seeds the chooser with the saved department ids. After an earlier pick in this
              // panel, the ids from that request are used instead, so reopening shows the last
              // choice. The cast holds because only department picks create requests in a
              // department panel.
              String firstDepartmentId = String.valueOf(Contants.docInfo.firstDepartmentId);
              String secondDepartmentId = String.valueOf(Contants.docInfo.secondDepartmentId);
              if (request != null) {
                firstDepartmentId = ((UpdateDocDepRequest) request).firstDepartmentId;
                secondDepartmentId = ((UpdateDocDepRequest) request).secondDepartmentId;
              }
              intent.putExtra("req_base_config",
                  DepartmentPickConfigFactory.createBaseConfig(firstDepartmentId,
                      secondDepartmentId));
              ((BaseForResultActivity) context).startActivityForResult(intent,
                  new BaseForResultActivity.ResultHandler() {
                    @Override public void onResult(int resultCode, Intent data) {
                      if (resultCode == Activity.RESULT_OK) {
                        DepartmentHitDTOEntity departmentLevel1 =
                            (DepartmentHitDTOEntity) data.getSerializableExtra(
                                "picked_level_1");
                        DepartmentHitDTOEntity departmentLevel2 =
                            (DepartmentHitDTOEntity) data.getSerializableExtra(
                                "picked_level_2");
                        // The second-level name alone is shown and compared against the original
                        // value; both levels' ids and names go into the request.
                        refreshItemEState(departmentLevel2.thirdDepartName);
                        request = new UpdateDocDepRequest();
                        ((UpdateDocDepRequest) request).firstDepartmentId =
                            departmentLevel1.thirdDepartId;
                        ((UpdateDocDepRequest) request).firstDepartmentName =
                            departmentLevel1.thirdDepartName;
                        ((UpdateDocDepRequest) request).secondDepartmentId =
                            departmentLevel2.thirdDepartId;
                        ((UpdateDocDepRequest) request).secondDepartmentName =
                            departmentLevel2.thirdDepartName;
                      }
                    }
                  });
            } else {
              ToastUtils.show(context, "该信息正在审核，暂不可编辑");
            }
          }
        });
  }

  public void selectTitle() {
    docRepository.getAuditWait(2)
        .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
          @Override public void onErrorCompleted() {

          }

          @Override public void onNext(Boolean aBoolean) {
            if (!aBoolean) {
              // The first click fetches titles behind a loading dialog and builds the picker.
              // Later clicks only show the cached picker. If the fetch fails, the picker stays
              // null, so the next click retries.
              if (zhichenBottom == null) {
                ((BaseForResultActivity) context).showLoading("获取职称中...");
                commonRepository.queryDoctorTitleDTO()
                    .subscribe(new DefaultErrorHandlerSubscriber<List<DoctorTitleEntity>>() {
                      @Override public void onErrorCompleted() {
                        ToastUtils.show(context, "获取职称信息失败");
                        ((BaseForResultActivity) context).dismissLoading();
                      }

                      @Override public void onNext(List<DoctorTitleEntity> doctorTitleEntities) {
                        ((BaseForResultActivity) context).dismissLoading();
                        zhichenBottom = new BottomSheetDialogFragment();
                        sZhichenChoices.clear();
                        // Each title becomes a choice carrying the server id and name; the picker
                        // opens on the first entry.
                        for (DoctorTitleEntity title : doctorTitleEntities) {
                          sZhichenChoices.add(new Choice(title.id, title.name));
                        }
                        zhichenBottom.setInput(
                            new UniversalPickerDialog.Input(0,
                                sZhichenChoices), new BottomSheetDialogFragment.OnSelectListener() {
                              @Override public void onSelect(Object text) {
                                Choice c = (Choice) text;
                                long titleId = c.id;
                                String titleName = c.content;
                                refreshItemEState(titleName);
                                request = new UpdateDocTitRequest();
                                ((UpdateDocTitRequest) request).titleId = titleId;
                                ((UpdateDocTitRequest) request).titleName = titleName;
                              }
                            });
                        // The visibility check avoids showing the same fragment twice when
                        // callbacks arrive in quick succession.
                        if (!zhichenBottom.isVisible()) {
                          zhichenBottom.show(((BaseForResultActivity) context).getFragmentManager(),
                              "zhicheng");
                        }
                      }
                    });
              } else {
                if (!zhichenBottom.isVisible()) {
                  zhichenBottom.show(((BaseForResultActivity) context).getFragmentManager(),
                      "zhicheng");
                }
              }
            } else {
              ToastUtils.show(context, "该信息正在审核，暂不可编辑");
            }
          }
        });
  }

  /**
   * Shows the picked value and marks the item valid only when it differs, ignoring case, from the
   * value passed to setRequestType. Picking the original value back disables the button again.
   */
  private void refreshItemEState(String name) {
    itemTv.setText(name);
    if (!oldName.equalsIgnoreCase(name)) {
      hospitalIsE = true;
    } else {
      hospitalIsE = false;
    }
    checkBtnable();
  }

  /*组装数据后执行网络请求获取*/
  public Observable<Boolean> getStep2O() {
    // The pin is written onto step2data, but the data actually submitted is the request built by
    // the last pick.
    step2data.pin = LoginSession.getPin();
    // Compresses every photo path in the grid, then uploads the compressed list, which produces a
    // single string result.
    Observable<String> zhiyeO =
        commonRepository.compressImg(getZhiyeList()).flatMap(new Func1<List<String>, Observable<String>>() {
          @Override public Observable<String> call(List<String> strings) {
            return commonRepository.upload(strings);
          }
        });
    return zhiyeO.map(new Func1<String, UpdateDocInfoRequest>() {
      @Override public UpdateDocInfoRequest call(String s) {
        // Writes into whichever request the last pick created; isE() holds only after a pick, so
        // request is set here. The attachment URL always replaces any earlier one.
        request.attachmentImg = s;
        return request;
      }
    }).flatMap(new Func1<UpdateDocInfoRequest, Observable<Boolean>>() {
      @Override public Observable<Boolean> call(UpdateDocInfoRequest request) {
        return docRepository.updateWithAudit(request);
      }
    });
  }

  /*初始化职业证书url*/
  public void initImgs(boolean isHave) {
    // Starts from an empty array so that, with no existing data, the grid is initialised empty and
    // the count shows 0.
    String[] zhiyeImgArr = {};
    if (isHave) {
      // Stored photo names are comma-separated; each is turned into a full URL by JfsImgUtil
      // before the grid shows it.
      zhiyeImgArr = step2data.practiceImgs.split(",");
    }
    ArrayList<String> zhiyeImgArrList = new ArrayList<>();
    for (String path : zhiyeImgArr) {
      zhiyeImgArrList.add(JfsImgUtil.getHttpUrl(path));
    }
    refreshNumTv(zhiyeImgArr.length);
    //初始化
    zhiyeImgContainer.preUploadImgContainer(zhiyeImgArrList);
    // The listener links grid events to validity. A successful pick makes the photo area valid,
    // deleting down to only the add tile makes it invalid, and each deletion updates the count.
    zhiyeImgContainer.setmPreviewOrPickerListener(new ImgContainerGridLayout.PreviewOrPickerListener() {
      @Override public void toPreview(ArrayList<String> imgs, int position) {
        ImgPreviewActivity.toImgPreview(context, imgs, position);
        StatisticsEngine.trackSimpleEvent(context, "Qualification_PracticeImgs");
      }

      @Override public void toPicker(ImageViewWithMark imageView) {
        // Passes the grid's current paths so the selector opens with the existing photos, limited
        // to ZHIYE_SIZE.
        onImgItemClick(new CertifyLicensePanel.MiddleSuccessResultHandler() {
          @Override public void onRealResult(List<String> data) {
            renderImages(data);
            zhiyeImgE = true;
            checkBtnable();
            StatisticsEngine.trackSimpleEvent(context, "Qualification_PracticeImgs");
          }
        }, zhiyeImgContainer.getPaths(), ZHIYE_SIZE);
      }

      /*删除到只有加号时*/
      @Override public void onDelToEmpty() {
        zhiyeImgE = false;
        checkBtnable();
      }

      @Override public void onDel(int size) {
        refreshNumTv(size);
      }
    });
  }

  //渲染图片并刷新数量
  private void renderImages(List<String> data) {
    ArrayList<String> paths = new ArrayList<>();
    for (String path : data) {
      // Anything not starting with http: or https: is treated as a local file and converted with
      // getLocalUrl. Remote URLs are kept as they are, so a mix of new and already uploaded photos
      // can be shown together.
      if (!path.startsWith("http:") && !path.startsWith("https:")) {
        path = JfsImgUtil.getLocalUrl(path);
        paths.add(path);
      } else {
        //网络图片直接使用
        paths.add(path);
      }
    }
    // Replaces the grid contents with the full new list, then updates the count to match.
    zhiyeImgContainer.preUploadImgContainer(paths);
    refreshNumTv(paths.size());
  }

  private void refreshNumTv(int size) {
    numTv.setText(
        context.getString(R.string.has_selected_photo_num_template, size));
  }

  private void onImgItemClick(final CertifyLicensePanel.MiddleSuccessResultHandler successResulthandler,
      ArrayList<String> paths, int maxNum) {
    // The selector takes its configuration and starting list from static fields on Constant. They
    // are overwritten before each launch, and the maximum changes on the shared config object.
    config.maxNum = maxNum;
    Constant.config = config;
    //自己收集数据
    Constant.imageList = paths;

    Intent intent = new Intent(context, ImgSelActivity.class);
    ((BaseForResultActivity) context).startActivityForResult(intent, -1,
        new BaseForResultActivity.SuccessResultHandler() {
          // Copies the "result" list into a new list before handing it on; only a successful
          // result reaches this handler.
          @Override public void onResult(Intent data) {
            List<String> pathList =
                data.getStringArrayListExtra("result");
            List<String> tempList = new ArrayList<>();
            for (String path : pathList) {
              tempList.add(path);
            }
            successResulthandler.onRealResult(tempList);
          }
        });
  }

  private void manageList(List<String> imgs, int position, String path) {
    if (imgs == null) {
      imgs = new ArrayList<>();
      imgs.add("");
      imgs.add("");
    }
    imgs.set(position, path);
  }

  /**
   * Must be called before setRequestType, because initLabel writes to this view.
   */
  public void setTipTextView(TextView tipTextView) {
    this.tipTextView = tipTextView;
  }

  public interface MiddleSuccessResultHandler {
    void onRealResult(List<String> data);
  }

  public boolean verify() {
    return true;
  }
}
