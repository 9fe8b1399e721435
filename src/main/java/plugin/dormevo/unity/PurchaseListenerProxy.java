package plugin.dormevo.unity;

import com.dormevo.api.PurchaseDeliveredListener;

/**
 * The SDK listener that stands for one Unity purchase listener.
 */
public interface PurchaseListenerProxy extends PurchaseDeliveredListener {
}
