/*
 * Supplies an integer order; the nested default always returns 1000.
 */
package app.provider;

public interface OrderProvider {

    int getOrder();

    class DefaultOrderProvider implements OrderProvider {

        @Override
        public int getOrder() {
            return 1000;
        }
    }
}
