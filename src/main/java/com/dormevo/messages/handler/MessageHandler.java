/*
 * Declares one handle overload per message class, forming the receiving side of double dispatch.
 * Each message's accept passes itself to handler.handle(this), and the overload is picked at
 * compile time from the static type of this, so the call lands on the method for that exact class.
 * Implementations decide what each message triggers, and they also inherit handleAny through
 * AnyMessageHandler.
 */
package com.dormevo.messages.handler;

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

/**
 * Adding a message type means adding an overload here and implementing it in every concrete class
 * that implements this interface, NoopHandler included, or those classes stop compiling.
 */
public interface MessageHandler extends AnyMessageHandler {

    /**
     * Every overload returns void, so a handler acts only through its own side effects and returns
     * nothing to the accept caller.
     */
    void handle(ConfigureMessageBatchingCommand message);

    void handle(ConsumeGooglePlayPurchaseCommand message);

    /**
     * Reached from DecreaseCurrencyCommand.accept, which passes the command with its amount,
     * reason and item name.
     */
    void handle(DecreaseCurrencyCommand message);

    void handle(GrantCommand message);

    void handle(IncreaseCurrencyCommand message);

    void handle(InstallNewPaymentWallsCommand message);

    void handle(PingCommand message);

    void handle(QueryBalanceCommand message);

    void handle(ReconcileCommand message);

    void handle(RepudiatePurchaseCommand message);

    void handle(RetrieveAssignedIdentityCommand message);

    void handle(SessionStartCommand message);

    void handle(SetCurrencyBalanceCommand message);

    void handle(ValidateAppleItunesPurchaseCommand message);

    void handle(ValidateGooglePlayPurchaseCommand message);

    /**
     * The parameter types differ only by class, so code holding a message as a supertype cannot
     * pick one of these directly and must call the message's own accept, letting the concrete
     * class choose the overload.
     */
    void handle(AckEvent message);

    void handle(AdvertisingInfoEvent message);

    void handle(BalanceQueriedEvent message);

    void handle(CharacterProfileUpdated message);

    void handle(ConsumptionFailedEvent message);

    void handle(ConsumptionSucceededEvent message);

    void handle(CurrencyDecreaseCompletedEvent message);

    void handle(CurrencyIncreaseCompletedEvent message);

    /**
     * Called by EcosystemPaymentMethodViewedEvent.accept with its String payload.
     */
    void handle(EcosystemPaymentMethodViewedEvent message);

    void handle(GrantRedeemedEvent message);

    /**
     * Called by IdentityCreatedEvent.accept; the payload is an AssignedIdentity.
     */
    void handle(IdentityCreatedEvent message);

    void handle(LocationChangedEvent message);

    void handle(MerchandiseDeliveredEvent message);

    void handle(PaymentWallClosedEvent message);

    void handle(PaymentWallViewedEvent message);

    void handle(PingReceivedEvent message);

    void handle(PlayerStatsEvent message);

    void handle(PurchaseInvalidatedEvent message);

    void handle(PurchaseRepudiatedEvent message);

    void handle(PurchaseReturnedEvent message);

    void handle(PurchaseValidatedEvent message);

    void handle(PurchaseValidationCompletedEvent message);

    /**
     * ReturnPurchaseCommand is imported from the event package and, like every other overload, is
     * matched by its class alone.
     */
    void handle(ReturnPurchaseCommand message);

    void handle(SessionEvent message);

    void handle(SessionStopEvent message);

    void handle(SoftTransmissionEnvelopeEvent message);

    void handle(TagAdded message);

    void handle(TagRemoved message);

    void handle(TransmissionEnvelopeEvent message);

    /**
     * The order of these declarations carries no meaning; implementations may list the overloads
     * in any order, as NoopHandler does.
     */
    void handle(UserProfileUpdated message);
}
