/*
 * Shared page helper for activity and fragment hosts. It creates and caches ViewModelProviders for
 * the activity, fragment, parent-fragment and application scopes. inflateBinding is the main
 * entry: it asks the host for its view models and ties each model's requests to the page
 * lifecycle. It then routes their UI actions to the activity's loading, toast, re-login and finish
 * methods, and finally inflates the layout and sets the config's binding variables. LiveData and
 * bindings use the activity as owner for activity hosts and the fragment's view owner for fragment
 * hosts.
 */
package com.quarinex.basic.base.jetpack;

import databind.DataBindConfig;
import mvvm.JPPageHost;
import mvvm.UiAction;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.basic.base.mvp.ExBaseView;
import com.quarinex.common.base.BSBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JPPageDelegate<B extends ViewDataBinding> {

    private boolean hostIsActivity;
    private JPPageHost host;
    private FragmentActivity activity;
    private Fragment fragment;
    private ViewModelProvider.Factory viewModelFactory;
    private ViewModelProvider activityViewModelProvider;

    private ViewModelProvider appViewModelProvider;
    private ViewModelProvider fragmentViewModelProvider;
    private Map<String, ViewModelProvider> parentFragmentViewModelProviders;

    /**
     * Hosts that are a BSBaseActivity or a Fragment are accepted and any other host throws. For a
     * fragment, activity is read now, so it is null if the fragment is not yet attached.
     */
    public JPPageDelegate(JPPageHost host) {
        this.host = host;
        if (host instanceof BSBaseActivity) {
            activity = (FragmentActivity) host;
            hostIsActivity = true;
        } else if (host instanceof Fragment) {
            fragment = (Fragment) host;
            activity = fragment.getActivity();
            hostIsActivity = false;
        } else {
            throw new IllegalArgumentException("init mvvm param host must be activity or fragment !!!");
        }
    }

    private void checkFragmentAttached(Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
    }

    private Application requireApplication(Activity activity) {
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.");
        }
        return application;
    }

    @NotNull
    private LifecycleOwner getLifecycleOwner() {
        // Fragment hosts use the view lifecycle, which the platform only provides once the
        // fragment's view exists, so observers end with the view and not the fragment.
        return hostIsActivity ? activity : fragment.getViewLifecycleOwner();
    }

    /**
     * One observer instance is shared by every request's action LiveData.
     */
    private final Observer<UiAction> actionObserver = this::handleUiAction;

    private void handleUiAction(UiAction uiAction) {
        // Acts only when the activity implements ExBaseView and is not finishing. Codes outside 1
        // to 5 are ignored, and code 1 with an empty message shows the plain loading indicator.
        if (activity != null && !activity.isFinishing() && activity instanceof ExBaseView) {
            ExBaseView exBaseView = (ExBaseView) activity;
            switch (uiAction.getAction()) {
                case 1:
                    if (TextUtils.isEmpty(uiAction.getMessage())) {
                        exBaseView.showLoadingProgress();
                    } else {
                        exBaseView.showLoadingProgress(uiAction.getMessage());
                    }
                    break;
                case 2:
                    exBaseView.hideLoadingProgress();
                    break;
                case 3:
                    exBaseView.showToast(uiAction.getMessage());
                    break;
                case 4:
                    exBaseView.reLogin();
                    break;
                case 5:
                    exBaseView.finishActivity();
                    break;
                default:
                    break;
            }
        }
    }

    private void observeRequests(JPBaseViewModel viewModel) {
        if (viewModel != null) {
            List<JPBaseRequest> requests = viewModel.getRequests();
            if (requests == null) return;
            for (JPBaseRequest jpBaseRequest : requests) {
                if (jpBaseRequest != null) {
                    LifecycleOwner lifecycleOwner = getLifecycleOwner();
                    // Each request is added as a lifecycle observer and its action LiveData is
                    // observed on the same owner.
                    lifecycleOwner.getLifecycle().addObserver(jpBaseRequest);
                    jpBaseRequest.getActionLiveData().observe(lifecycleOwner, actionObserver);
                }
            }
        }
    }

    public <T extends JPBaseViewModel> T getActivityViewModel(@NonNull Class<T> cls) {
        if (activityViewModelProvider == null) {
            // Created once on first use with the activity as store owner, so models are shared by
            // every fragment in that activity.
            activityViewModelProvider = new ViewModelProvider(activity);
        }
        return activityViewModelProvider.get(cls);
    }

    public ViewModelProvider.Factory getViewModelFactory(Activity activity) {
        if (!hostIsActivity) {
            checkFragmentAttached(fragment);
        }
        Application application = requireApplication(activity);
        // The factory is cached after the first call. The attach and application checks still run
        // on every call.
        if (viewModelFactory == null) {
            viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        return viewModelFactory;
    }

    public <T extends ViewModel> T getAppViewModel(@NonNull Class<T> cls) {
        if (appViewModelProvider == null) {
            // Only the first provider is kept; calling getAppViewModelProvider directly builds a
            // new provider each time.
            appViewModelProvider = getAppViewModelProvider();
        }
        return appViewModelProvider.get(cls);
    }

    public ViewModelProvider getAppViewModelProvider() {
        // Uses the application as the store owner, so models live as long as the process.
        return new ViewModelProvider((UVBaseApplication) activity.getApplicationContext(), getViewModelFactory(activity));
    }

    public <T extends JPBaseViewModel> T getFragmentViewModel(@NonNull Class<T> cls) {
        if (fragmentViewModelProvider == null) {
            // Relies on the fragment field, which is set only for fragment hosts.
            fragmentViewModelProvider = new ViewModelProvider(fragment);
        }
        return fragmentViewModelProvider.get(cls);
    }

    public <T extends JPBaseViewModel> T getParentFragmentViewModel(@NonNull Fragment parentFragment, @NonNull Class<T> cls) {
        if (parentFragmentViewModelProviders == null) {
            parentFragmentViewModelProviders = new HashMap<>(3);
        }
        // Keyed by class name, so a later parent of the same class reuses the provider built for
        // the first one.
        ViewModelProvider parentFragmentViewModelProvider = parentFragmentViewModelProviders.get(parentFragment.getClass().getName());
        if (parentFragmentViewModelProvider == null) {
            parentFragmentViewModelProvider = new ViewModelProvider(parentFragment);
            parentFragmentViewModelProviders.put(parentFragment.getClass().getName(), parentFragmentViewModelProvider);
        }
        return parentFragmentViewModelProvider.get(cls);
    }

    public <T> void observeLiveData(@NonNull LiveData<T> liveData, @NonNull Observer<? super T> observer) {
        liveData.observe(getLifecycleOwner(), observer);
    }


    public B inflateBinding(int layoutId, LayoutInflater inflater, ViewGroup container) {
        // View models are fetched and their requests observed before the layout check, so a
        // layoutId of 0 or less still wires the requests and then returns null.
        JPBaseViewModel viewModel = host.initViewModel();
        JPBaseViewModel[] viewModels = host.initViewModels();

        observeRequests(viewModel);
        if (viewModels != null && viewModels.length > 0) {
            for (JPBaseViewModel baseViewModel : viewModels) {
                observeRequests(baseViewModel);
            }
        }
        if (layoutId <= 0) {
            return null;
        }
        DataBindConfig bindConfig = host.initDataBindConfig();
        if (bindConfig != null) {
            ViewDataBinding dataBinding = null;
            if (hostIsActivity) {
                // Activity hosts must be AppCompatActivity; setContentView also installs the
                // layout as the activity's content.
                dataBinding = DataBindingUtil.setContentView((AppCompatActivity) host, layoutId);
            } else {
                // Not attached to the container, so the caller returns the root view itself.
                dataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false);
            }
            // Binding uses the same owner as LiveData observers, which for fragments is the
            // fragment's view owner.
            dataBinding.setLifecycleOwner(getLifecycleOwner());
            SparseArray<Object> bindingParams = bindConfig.getBindingParams();
            for (int i = 0; i < bindingParams.size(); i++) {
                // Each entry is a binding variable id and its value, so a config with two entries
                // sets two variables.
                dataBinding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i));
            }
            return (B) dataBinding;
        }
        return null;
    }
}
