/*
 * Accepts every message type and does nothing with it: each handle overload forwards to handleAny,
 * whose body is empty, so a message passed to accept is dropped without effect. Sending every
 * overload through handleAny gives subclasses one place to observe all messages, while overriding
 * a single handle method lets them react to one type and ignore the rest. Instances compare equal
 * by runtime class, so two NoopHandlers are interchangeable as map keys or set members.
 */
package com.dormevo.messages.handler;

import com.dormevo.messages.SRMessage;
import com.dormevo.messages.command.ConfigureMessageBatchingCommand;
import com.dormevo.messages.command.ConsumeGooglePlayPurchaseCommand;
import com.dormevo.messages.command.DecreaseCurrencyCommand;
import com.dormevo.messages.command.GrantCommand;
import com.dormevo.messages.command.IncreaseCurrencyCommand;
import com.dormevo.messages.command.InstallNewPaymentWallsCommand;
import com.dormevo.messages.command.PingCommand;
import com.dormevo.messages.command.QueryBalanceCommand;
import com.dormevo.messages.command.ReconcileCommand;
import com.dormevo.messages.command.RepudiatePurchaseCommand;
import com.dormevo.messages.command.RetrieveAssignedIdentityCommand;
import com.dormevo.messages.command.SessionStartCommand;
import com.dormevo.messages.command.SetCurrencyBalanceCommand;
import com.dormevo.messages.command.ValidateAppleItunesPurchaseCommand;
import com.dormevo.messages.command.ValidateGooglePlayPurchaseCommand;
import com.dormevo.messages.event.AckEvent;
import com.dormevo.messages.event.AdvertisingInfoEvent;
import com.dormevo.messages.event.BalanceQueriedEvent;
import com.dormevo.messages.event.CharacterProfileUpdated;
import com.dormevo.messages.event.ConsumptionFailedEvent;
import com.dormevo.messages.event.ConsumptionSucceededEvent;
import com.dormevo.messages.event.CurrencyDecreaseCompletedEvent;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.event.EcosystemPaymentMethodViewedEvent;
import com.dormevo.messages.event.GrantRedeemedEvent;
import com.dormevo.messages.event.IdentityCreatedEvent;
import com.dormevo.messages.event.LocationChangedEvent;
import com.dormevo.messages.event.MerchandiseDeliveredEvent;
import com.dormevo.messages.event.PaymentWallClosedEvent;
import com.dormevo.messages.event.PaymentWallViewedEvent;
import com.dormevo.messages.event.PingReceivedEvent;
import com.dormevo.messages.event.PlayerStatsEvent;
import com.dormevo.messages.event.PurchaseInvalidatedEvent;
import com.dormevo.messages.event.PurchaseRepudiatedEvent;
import com.dormevo.messages.event.PurchaseReturnedEvent;
import com.dormevo.messages.event.PurchaseValidatedEvent;
import com.dormevo.messages.event.PurchaseValidationCompletedEvent;
import com.dormevo.messages.event.ReturnPurchaseCommand;
import com.dormevo.messages.event.SessionEvent;
import com.dormevo.messages.event.SessionStopEvent;
import com.dormevo.messages.event.SoftTransmissionEnvelopeEvent;
import com.dormevo.messages.event.TagAdded;
import com.dormevo.messages.event.TagRemoved;
import com.dormevo.messages.event.TransmissionEnvelopeEvent;
import com.dormevo.messages.event.UserProfileUpdated;

import unnamed.Logger;
import unnamed.LoggerFactory;

/**
 * Concrete and not final, so it can be used as a do-nothing handler or extended to override only
 * the overloads a caller cares about.
 */
public class NoopHandler implements MessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(NoopHandler.class);

    /**
     * Every overload below has this same one-line body; replacing it in a subclass bypasses
     * handleAny for that type only.
     */
    @Override
    public void handle(DecreaseCurrencyCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(IncreaseCurrencyCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(SetCurrencyBalanceCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(QueryBalanceCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(InstallNewPaymentWallsCommand message) {
        handleAny(message);
    }

    /**
     * PingCommand and PingReceivedEvent both end in the empty handleAny, so neither has any effect
     * through this handler.
     */
    @Override
    public void handle(PingCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(ReconcileCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(RetrieveAssignedIdentityCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(ValidateGooglePlayPurchaseCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(ValidateAppleItunesPurchaseCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(ConsumeGooglePlayPurchaseCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(GrantCommand message) {
        handleAny(message);
    }

    /**
     * Event overloads start here, in an order that follows neither the interface nor the package
     * split; each is matched to the interface by parameter type, so the order does not matter.
     */
    @Override
    public void handle(CurrencyDecreaseCompletedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(CurrencyIncreaseCompletedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(PurchaseValidationCompletedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(GrantRedeemedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(IdentityCreatedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(LocationChangedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(MerchandiseDeliveredEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(PingReceivedEvent message) {
        handleAny(message);
    }

    /**
     * SessionStartCommand sits among the session events but, like every overload, is matched only
     * by its parameter type.
     */
    @Override
    public void handle(SessionStartCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(SessionEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(SessionStopEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(ConsumptionSucceededEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(ConsumptionFailedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(BalanceQueriedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(PurchaseReturnedEvent message) {
        handleAny(message);
    }

    /**
     * ReturnPurchaseCommand comes from the event package and is forwarded the same way as the
     * rest.
     */
    @Override
    public void handle(ReturnPurchaseCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(PaymentWallViewedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(EcosystemPaymentMethodViewedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(PaymentWallClosedEvent message) {
        handleAny(message);
    }

    /**
     * AckEvent is discarded like everything else, so code that needs an acknowledgement to have an
     * effect needs a different handler.
     */
    @Override
    public void handle(AckEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(PurchaseRepudiatedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(RepudiatePurchaseCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(PurchaseValidatedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(PurchaseInvalidatedEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(CharacterProfileUpdated message) {
        handleAny(message);
    }

    @Override
    public void handle(UserProfileUpdated message) {
        handleAny(message);
    }

    @Override
    public void handle(TagAdded message) {
        handleAny(message);
    }

    @Override
    public void handle(TagRemoved message) {
        handleAny(message);
    }

    @Override
    public void handle(ConfigureMessageBatchingCommand message) {
        handleAny(message);
    }

    @Override
    public void handle(SoftTransmissionEnvelopeEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(TransmissionEnvelopeEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(AdvertisingInfoEvent message) {
        handleAny(message);
    }

    @Override
    public void handle(PlayerStatsEvent message) {
        handleAny(message);
    }

    /**
     * The empty body is what makes the class a no-op. T is bounded by the raw SRMessage type, so
     * any overload can pass its message without a cast; an override that needs the concrete type
     * must check it at run time, for example with instanceof, because the static type here is only
     * SRMessage.
     */
    @Override
    public <T extends SRMessage> void handleAny(T message) {
    }

    /**
     * Equality depends only on runtime class: two NoopHandler instances are equal, while a
     * NoopHandler and an instance of a subclass are not, because getClass differs even where
     * instanceof would pass.
     */
    @Override
    public boolean equals(Object obj) {
        // The null check comes first so that equals(null) returns false instead of throwing from
        // obj.getClass().
        return obj != null && getClass().equals(obj.getClass());
    }

    /**
     * Hashing the class keeps hashCode consistent with equals: equal objects share a class and
     * therefore a hash, so two new NoopHandler() instances give the same value.
     */
    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
