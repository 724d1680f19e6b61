/*
 * Stand-in for rx_activity_result2.RxActivityResult of the RxActivityResult library (not served by
 * any registry here). on(activity or fragment).startIntent(intent) gives an Observable that, once
 * subscribed, starts the intent for a result through a headless fragment added to the activity
 * (or to the fragment) and emits one Result when the started activity returns, then completes.
 */
package rx_activity_result2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public final class RxActivityResult {

    private static final String FRAGMENT_TAG = "rx_activity_result2.ResultFragment";

    private RxActivityResult() {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity, null);
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        return new Builder<>(null, fragment);
    }

    public static class Builder<T> {
        private final Activity activity;
        private final Fragment fragment;

        Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Observable<Result<T>> startIntent(final Intent intent) {
            return Observable.create(new ObservableOnSubscribe<Result<T>>() {
                @Override
                public void subscribe(final ObservableEmitter<Result<T>> emitter) {
                    final Receivers receivers = receivers();
                    final int requestCode = receivers.register(new Receiver() {
                        @Override
                        public void onResult(int requestCode, int resultCode, Intent data) {
                            emitter.onNext(new Result<T>(resultCode, data));
                            emitter.onComplete();
                        }
                    });
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() {
                            receivers.unregister(requestCode);
                        }
                    });
                    receivers.start(intent, requestCode);
                }
            });
        }

        /** The headless fragment of the activity or fragment, added on first use. */
        private Receivers receivers() {
            if (fragment != null) {
                return SupportResultFragment.of(fragment.getChildFragmentManager());
            }
            // Every screen of the app is a FragmentActivity (AppCompatActivity).
            return SupportResultFragment.of(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    interface Receiver {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /** Request codes and their waiting receivers, kept by a headless fragment. */
    abstract static class Receivers {
        private final SparseArray<Receiver> waiting = new SparseArray<>();
        private int nextRequestCode = 1;

        int register(Receiver receiver) {
            // Fragment request codes must fit in the lower 16 bits.
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode >= 0xffff ? 1 : nextRequestCode + 1;
            waiting.put(requestCode, receiver);
            return requestCode;
        }

        void unregister(int requestCode) {
            waiting.remove(requestCode);
        }

        void deliver(int requestCode, int resultCode, Intent data) {
            Receiver receiver = waiting.get(requestCode);
            if (receiver != null) {
                waiting.remove(requestCode);
                receiver.onResult(requestCode, resultCode, data);
            }
        }

        abstract void start(Intent intent, int requestCode);
    }

    /** Headless support fragment that starts the intents and receives their results. */
    public static class SupportResultFragment extends Fragment {

        private final Receivers receivers = new Receivers() {
            @Override
            void start(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        };

        static Receivers of(android.support.v4.app.FragmentManager fragmentManager) {
            SupportResultFragment fragment =
                    (SupportResultFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new SupportResultFragment();
                fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            return fragment.receivers;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            receivers.deliver(requestCode, resultCode, data);
        }
    }
}
