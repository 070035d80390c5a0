/*
 * Callbacks for new, updated and cancelled orders, each receiving the OrderMessage concerned.
 */
package com.nordania.wnwd.callback;

import com.nordania.wnwd.model.OrderMessage;

public interface OrderMessageListener {

    void onOrderNew(OrderMessage orderMessage);

    void onOrderUpdate(OrderMessage orderMessage);

    void onOrderCancel(OrderMessage orderMessage);
}
