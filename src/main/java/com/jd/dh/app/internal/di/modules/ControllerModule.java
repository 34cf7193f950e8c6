/*
 * Wires the app's HTTP stack for Dagger: one OkHttpClient with fixed timeouts and three
 * interceptors, a Retrofit proxy for each API interface built on that client, and repository
 * objects that take those proxies. Dagger resolves the chain by type, so requesting a repository
 * first builds its service, which first asks for the client; the order of methods in the class has
 * no effect. Service providers split between DoctorHelperApi.BASE_URL and a literal base URL, so
 * each interface's requests go to whichever host its provider names. All providers except
 * provideLoginRepository carry @ControllerScope.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CertifyService;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.DocService;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.InquireService;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.MessageService;
import com.jd.dh.app.api.OpenPlatformRepository;
import com.jd.dh.app.api.OpenPlatformService;
import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.OpenRpService;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.RxService;
import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.plaster.PdPlasterService;
import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.template.RxTemplateService;
import com.jd.dh.app.api.yz.YZCommonRepository;
import com.jd.dh.app.api.yz.YZCommonService;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.diag.YZDiagService;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.api.yz.doctor.YZDoctorService;
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository;
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderService;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireService;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxService;
import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.api.yz.template.YzRxTemplateService;
import com.jd.dh.app.internal.di.ControllerScope;
import com.jd.dh.app.ui.appointment.service.AppointmentRepository;
import com.jd.dh.app.ui.appointment.service.IAppointmentService;
import com.jd.dh.app.ui.login.api.LoginRepository;
import com.jd.dh.app.ui.login.api.LoginService;
import com.jd.dh.base.http.NetworkConstant;
import com.jd.dh.base.http.interceptor.HeaderInterceptor;
import com.jd.dh.base.http.interceptor.LogInterceptor;
import com.jd.dh.base.http.interceptor.TokenInterceptor;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides controller-level dependencies.
 */
@dagger.Module
public class ControllerModule {

  private static final int CACHE_MAX_AGE = 60 * 60;

  // provides remote api dependencies.
  @ControllerScope
  @Provides
  OkHttpClient provideOkHttpClient() {
    // Interceptors run in the order added: HeaderInterceptor, then LogInterceptor, then
    // TokenInterceptor. Because LogInterceptor sits between them, it sees changes from the first but
    // not the token step. Reordering changes what each one sees.
    return new OkHttpClient.Builder()
            .connectTimeout(NetworkConstant.DEFAULT_HTTP_CONN_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(NetworkConstant.DEFAULT_HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(new HeaderInterceptor())//自定义拦截器
            .addInterceptor(new LogInterceptor())
            .addInterceptor(new TokenInterceptor())//自定义拦截器
            .build();

  }

  /**
   * Each service provider builds its own Retrofit instance but receives the same OkHttpClient
   * parameter, so every API interface shares the timeouts and interceptor chain set up in
   * provideOkHttpClient.
   */
  @ControllerScope
  @Provides
  RxService provideRxService(OkHttpClient okHttpClient) {
    // RxJavaCallAdapterFactory lets RxService methods return RxJava types, GsonConverterFactory
    // maps JSON bodies to and from objects with Gson, and create() returns a proxy that turns each
    // interface method into an HTTP request; Retrofit's baseUrl() throws IllegalArgumentException
    // if the URL path does not end in '/'.
    return new Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(DoctorHelperApi.BASE_URL)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RxService.class);
  }

  /**
   * RxRepository receives the proxy from provideRxService, so a request for the repository makes
   * Dagger build that service, and the client behind it, first.
   */
  @ControllerScope
  @Provides
  RxRepository provideRxRepository(RxService rxService) {
    return new RxRepository(rxService);
  }

  /**
   * Same construction as provideRxService, rooted at DoctorHelperApi.BASE_URL, for OpenRpService.
   */
  @ControllerScope
  @Provides
  OpenRpService provideOpenRpService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(DoctorHelperApi.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OpenRpService.class);
  }

  /**
   * Takes the OpenRpService proxy as a constructor argument, so the repository uses whatever
   * OpenRpService binding the component supplies.
   */
  @ControllerScope
  @Provides
  OpenRpRepository provideOpenRpRepository(OpenRpService openRpService) {
    return new OpenRpRepository(openRpService);
  }

  /**
   * CertifyService proxy on DoctorHelperApi.BASE_URL; the paths declared in CertifyService resolve
   * relative to that base.
   */
  @ControllerScope
  @Provides
  CertifyService provideCertifyService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(DoctorHelperApi.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CertifyService.class);
  }

  /**
   * CertifyRepository gets the CertifyService proxy from the provider above through Dagger, not by
   * calling that method directly.
   */
  @ControllerScope
  @Provides
  CertifyRepository provideCertifyRepository(CertifyService certifyService) {
    return new CertifyRepository(certifyService);
  }

  /**
   * DocService proxy on DoctorHelperApi.BASE_URL with the shared client.
   */
  @ControllerScope
  @Provides
  DocService provideDocService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(DoctorHelperApi.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DocService.class);
  }

  /**
   * Passes the DocService proxy into DocRepository.
   */
  @ControllerScope
  @Provides
  DocRepository provideDocRepository(DocService docService) {
    return new DocRepository(docService);
  }

  /**
   * Unlike the providers above, this one uses a literal base URL instead of
   * DoctorHelperApi.BASE_URL, so editing that constant does not move CommonService; the service
   * providers below also use the literal, except those for InquireService, MessageService and
   * OpenPlatformService.
   */
  @ControllerScope
  @Provides
  CommonService provideCommonService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://service-api.example/")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CommonService.class);
  }

  /**
   * CommonRepository wraps the CommonService proxy built against the literal base URL.
   */
  @ControllerScope
  @Provides
  CommonRepository provideCommonRepository(CommonService commonService) {
    return new CommonRepository(commonService);
  }
  /**
   * Back on DoctorHelperApi.BASE_URL for InquireService.
   */
  @ControllerScope
  @Provides
  InquireService provideInquireService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(DoctorHelperApi.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(InquireService.class);
  }

  /**
   * InquireRepository takes the InquireService proxy from the provider above.
   */
  @ControllerScope
  @Provides
  InquireRepository provideInquireRepository(InquireService inquireService) {
    return new InquireRepository(inquireService);
  }

  /**
   * MessageService proxy on DoctorHelperApi.BASE_URL; its repository is bound further down in
   * provideMessageRepository.
   */
  @ControllerScope
  @Provides
  MessageService provideMessageService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(DoctorHelperApi.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MessageService.class);
  }

  /**
   * OpenPlatformService proxy on DoctorHelperApi.BASE_URL; provideOpenPlatformRepository below
   * consumes it.
   */
  @ControllerScope
  @Provides
  OpenPlatformService provideOpenPlatformService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(DoctorHelperApi.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OpenPlatformService.class);
  }


    /**
     * From here every YZ and Yz service uses the literal base URL; YZCommonService is the first of
     * them.
     */
    @ControllerScope
    @Provides
    YZCommonService provideYZCommonService(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://service-api.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YZCommonService.class);
    }

    /**
     * YZCommonRepository is built with the YZCommonService proxy passed into its constructor.
     */
    @ControllerScope
    @Provides
    YZCommonRepository provideYZCommonRepository(YZCommonService yzCommonService) {
        return new YZCommonRepository(yzCommonService);
    }

    /**
     * YZOpenRxService proxy on the literal base URL and the shared client.
     */
    @ControllerScope
    @Provides
    YZOpenRxService provideYZOpenRxService(OkHttpClient okHttpClient ) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://service-api.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YZOpenRxService.class);
    }

    /**
     * YZOpenRxRepository comes from its no-argument constructor.
     */
    @ControllerScope
    @Provides
    YZOpenRxRepository provideYZOpenRxRepository(YZOpenRxService yzOpenRxService) {
        return new YZOpenRxRepository();
    }

    /**
     * YZInquireRepository is also built with a no-argument constructor.
     */
    @ControllerScope
    @Provides
    YZInquireRepository provideYZInquireRepository(YZInquireService service) {
        return new YZInquireRepository();
    }

    /**
     * YZInquireService proxy, bound after the repository method that lists it as a parameter.
     */
    @ControllerScope
    @Provides
    YZInquireService provideYZInquireService(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://service-api.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YZInquireService.class);
    }

    /**
     * YZDiagService proxy on the literal base URL.
     */
    @ControllerScope
    @Provides
    YZDiagService provideYZDiagService(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://service-api.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YZDiagService.class);
    }

    /**
     * YZDiagRepository is built without arguments by this method.
     */
    @ControllerScope
    @Provides
    YZDiagRepository provideYZDiagRepository(YZDiagService yzDiagService) {
        return new YZDiagRepository();
    }

    /**
     * YZDoctorService proxy on the literal base URL.
     */
    @ControllerScope
    @Provides
    YZDoctorService provideYZDoctorService(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://service-api.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YZDoctorService.class);
    }

    /**
     * YZDoctorRepository is built without constructor arguments.
     */
    @ControllerScope
    @Provides
    YZDoctorRepository provideYZDoctorRepository(YZDoctorService yzDoctorService) {
        return new YZDoctorRepository();
    }

    /**
     * YzRxTemplateService proxy on the literal base URL; it is a separate binding from
     * RxTemplateService further down.
     */
    @ControllerScope
    @Provides
    YzRxTemplateService provideYzRxTemplateService(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://service-api.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YzRxTemplateService.class);
    }

    /**
     * YzRxTemplateRepository comes from its no-argument constructor.
     */
    @ControllerScope
    @Provides
    YzRxTemplateRepository provideYzRxTemplateRepository(YzRxTemplateService yzRxTemplateService) {
        return new YzRxTemplateRepository();
    }

  /**
   * MessageRepository receives the MessageService proxy bound in provideMessageService.
   */
  @ControllerScope
  @Provides
  MessageRepository provideMessageRepository(MessageService messageService) {
    return new MessageRepository(messageService);
  }

  /**
   * OpenPlatformRepository receives the OpenPlatformService proxy bound in
   * provideOpenPlatformService.
   */
  @ControllerScope
  @Provides
  OpenPlatformRepository provideOpenPlatformRepository(OpenPlatformService openPlatformService) {
    return new OpenPlatformRepository(openPlatformService);
  }

  /**
   * RxTemplateService uses the literal base URL, while RxService at the top of the module uses
   * DoctorHelperApi.BASE_URL.
   */
  @ControllerScope
  @Provides
  RxTemplateService provideRxTemplateService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://service-api.example/")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(RxTemplateService.class);
  }

    /**
     * PdPlasterRepository is built without arguments; its service provider follows.
     */
    @ControllerScope
    @Provides
    PdPlasterRepository providePdPlasterRepository(PdPlasterService service){

        return new PdPlasterRepository();
    }

    /**
     * PdPlasterService proxy on the literal base URL.
     */
    @ControllerScope
    @Provides
    PdPlasterService providePdPlasterService(OkHttpClient okHttpClient){

        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://service-api.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PdPlasterService.class);
    }

    /**
     * RxTemplateRepository, unlike YzRxTemplateRepository, receives its service proxy through the
     * constructor.
     */
    @ControllerScope
    @Provides
    RxTemplateRepository provideRxTemplateRepository(RxTemplateService service){
        return new RxTemplateRepository(service);
    }

  @Provides
  LoginRepository provideLoginRepository(LoginService loginService) {
    return new LoginRepository();
  }

  /**
   * LoginService proxy on the literal base URL and the shared client.
   */
  @ControllerScope
  @Provides
  LoginService provideLoginService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://service-api.example/")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(LoginService.class);
  }

  /**
   * PdGrabOrderService proxy on the literal base URL.
   */
  @ControllerScope
  @Provides
  PdGrabOrderService providePdGrabOrderService(OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://service-api.example/")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PdGrabOrderService.class);
  }

  /**
   * PdGrabOrderRepository is built without constructor arguments.
   */
  @ControllerScope
  @Provides
  PdGrabOrderRepository providePdGrabOrderRepository(PdGrabOrderService grabOrderService) {
    return new PdGrabOrderRepository();
  }

    /**
     * IAppointmentService comes from the ui.appointment.service package but is built the same way,
     * on the literal base URL.
     */
    @ControllerScope
    @Provides
    IAppointmentService provideIAppointmentService(OkHttpClient okHttpClient){
      return new Retrofit.Builder()
              .client(okHttpClient)
              .baseUrl("https://service-api.example/")
              .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
              .addConverterFactory(GsonConverterFactory.create())
              .build()
              .create(IAppointmentService.class);
    }

    /**
     * AppointmentRepository takes the IAppointmentService proxy;
     * ControllerModule_ProvideAppointmentRepositoryFactory calls this method and rejects a null
     * return.
     */
    @ControllerScope
    @Provides
    AppointmentRepository provideAppointmentRepository(IAppointmentService appointmentService){
      return new AppointmentRepository(appointmentService);
    }
}
