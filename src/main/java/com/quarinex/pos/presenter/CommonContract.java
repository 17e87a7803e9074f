package com.quarinex.pos.presenter;

/**
 * Callbacks of CommonPresenter, the POS requests every screen shares (device registration,
 * employee rights, system parameters, cash-in checks, pay key, goods details). Every callback is
 * one Callback under the name its caller uses: a caller overrides only the methods it needs.
 */
public interface CommonContract {

    abstract class Callback {
        public void onSuccess(Object obj) {
        }

        public void onFail(String msg) {
        }

        public void onError(String msg) {
        }

        public void onFailure(String msg) {
        }

        public void onNeedLogin(boolean isNeedLogin) {
        }

        /**
         * Cash-in checks: true when the cashier day still waits for its cash-in.
         */
        public void onPayCheckResult(boolean isNeedPay) {
        }

        public void onCheckResult(boolean isNeedPay) {
        }

        public void onResult(boolean result) {
        }

        public void onHasBill(boolean isHasBill) {
        }

        public void onConfirm() {
        }

        public void onCancel() {
        }

        public void onGoodsLoaded(Object obj) {
        }

        public void onGoodsLoadFailed(String msg) {
        }
    }

    abstract class BillCallback extends Callback {
    }

    abstract class CommonCallback extends Callback {
    }

    abstract class GoodsCallback extends Callback {
    }

    abstract class OperationCallback extends Callback {
    }

    abstract class PayCheckCallback extends Callback {
    }

    abstract class PayKeyCallback extends Callback {
    }

    abstract class RequestCallback extends Callback {
    }

    abstract class ResultCallback extends Callback {
    }

    abstract class SimpleCallback extends Callback {
    }

    abstract class UnpaidCallback extends Callback {
    }
}
