package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.ixdevan.app.BaseResponse;
import com.ixdevan.app.IResponse;
import com.ixdevan.model.UpgradeInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of ApiService results. A result whose IResponse is not a success becomes a
 * BusinessException; every failure is mapped by ApiExceptionMapper and goes to handleError:
 * server statuses to onServerError, the others to onError (a toast when showError), and onFailure
 * always follows. The loading dialog is shown only for an Activity context; cancelling it drops
 * the request.
 */
public abstract class ApiObserver<T> extends DisposableSubscriber<T> {

    protected Context context;
    private final boolean showLoading;
    private final boolean showError;
    private Dialog loadingDialog;

    public ApiObserver(Context context) {
        this(context, false, true);
    }

    public ApiObserver(Context context, boolean showLoading) {
        this(context, showLoading, true);
    }

    public ApiObserver(Context context, boolean showLoading, boolean showError) {
        this.context = context;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    public abstract void onSuccess(T t);

    @Override
    protected void onStart() {
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            Activity activity = (Activity) context;
            loadingDialog = LoadingDialogFactoryKt.getLoadingDialog(activity, activity);
            loadingDialog.setOnCancelListener(dialog -> dispose());
            loadingDialog.show();
        }
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse) {
            openUpgrade((BaseResponse<?>) t);
        }
        if (t instanceof IResponse && !((IResponse) t).isSuccess()) {
            IResponse response = (IResponse) t;
            onError(new BusinessException(response.getServerCode(), response.getServerMessage(), response));
            return;
        }
        onSuccess(t);
    }

    /** An upgrade the server names by its code (recommended, silent or forced) opens the upgrade screen. */
    private void openUpgrade(BaseResponse<?> response) {
        String code = response.getError_code();
        UpgradeInfoModel info = response.getUpgradeInfo();
        if (info != null && (ErrorCode.RECOMMEND_UPGRADE.getCode().equals(code)
                || ErrorCode.UNAWARE_UPGRADE.getCode().equals(code) || ErrorCode.FORCE_UPGRADE.getCode().equals(code))) {
            RouteNavigator.Companion.getGetInstance().navigateToUpgrade(info);
        }
    }

    @Override
    public void onError(Throwable t) {
        dismissLoading();
        dispose();
        handleError(ApiExceptionMapper.INSTANCE.toApiException(t));
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    public void handleError(ApiException e) {
        if (ApiMessages.Companion.getRETURN_ERROR().equals(e.getErrorCode())) {
            onServerError(e);
        } else {
            onError(e);
        }
        onFailure(e);
    }

    public void onServerError(ApiException e) {
        onError(e);
    }

    public void onError(ApiException e) {
        final String message = e.getMessage();
        if (showError && !TextUtils.isEmpty(message) && context != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtilsKtKt.showDzShortToast(context, message));
        }
    }

    public void onFailure(ApiException e) {
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
