/*
 * Builds one shared, pretty-printing mapper in a static initializer and hands it out through
 * getInstance. The initializer first captures three generic collection types through the TypeRef
 * subclasses in this package. It then builds four label factories that pair merchandise, payment
 * wall condition, message and builder classes with string labels under a "typeref" property. Next
 * it registers the package's adapters and serializers on a MapperBuilder, and finally it assembles
 * the factory list and constructs the Mapper from the builder's fields. Nothing is registered
 * after class loading, so every type the mapper must handle has to be added inside this block.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.BundleMerchandise;
import com.dormevo.api.InGameItemMerchandise;
import com.dormevo.api.Merchandise;
import com.dormevo.api.PaymentWallCondition;
import com.dormevo.api.PaymentWallTimeWindowCondition;
import com.dormevo.api.ReferenceCode;
import com.dormevo.api.VirtualCurrencyMerchandise;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.TransmissionInfo;
import com.dormevo.messages.command.ConfigureMessageBatchingCommand;
import com.dormevo.messages.command.GrantCommand;
import com.dormevo.messages.command.InstallNewPaymentWallsCommand;
import com.dormevo.messages.command.PingCommand;
import com.dormevo.messages.command.SessionStartCommand;
import com.dormevo.messages.command.ValidateAppleItunesPurchaseCommand;
import com.dormevo.messages.command.ValidateGooglePlayPurchaseCommand;
import com.dormevo.messages.command.builder.ConfigureMessageBatchingCommandBuilder;
import com.dormevo.messages.command.builder.GrantCommandBuilder;
import com.dormevo.messages.command.builder.InstallNewPaymentWallsBuilder;
import com.dormevo.messages.command.builder.PingCommandBuilder;
import com.dormevo.messages.command.builder.SessionStartCommandBuilder;
import com.dormevo.messages.command.builder.ValidateAppleItunesPurchaseCommandBuilder;
import com.dormevo.messages.command.builder.ValidateGooglePlayPurchaseCommandBuilder;
import com.dormevo.messages.event.AckEvent;
import com.dormevo.messages.event.AdvertisingInfoEvent;
import com.dormevo.messages.event.CharacterProfileUpdated;
import com.dormevo.messages.event.CurrencyDecreaseCompletedEvent;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.event.EcosystemPaymentMethodViewedEvent;
import com.dormevo.messages.event.GrantRedeemedEvent;
import com.dormevo.messages.event.IdentityCreatedEvent;
import com.dormevo.messages.event.LocationChangedEvent;
import com.dormevo.messages.event.PaymentWallClosedEvent;
import com.dormevo.messages.event.PaymentWallViewedEvent;
import com.dormevo.messages.event.PingReceivedEvent;
import com.dormevo.messages.event.PlayerStatsEvent;
import com.dormevo.messages.event.PurchaseInvalidatedEvent;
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
import com.dormevo.messages.event.builder.AckEventBuilder;
import com.dormevo.messages.event.builder.AdvertisingInfoEventBuilder;
import com.dormevo.messages.event.builder.CharacterProfileUpdatedBuilder;
import com.dormevo.messages.event.builder.CurrencyDecreaseCompletedEventBuilder;
import com.dormevo.messages.event.builder.CurrencyIncreaseCompletedEventBuilder;
import com.dormevo.messages.event.builder.EcosystemPaymentMethodViewedEventBuilder;
import com.dormevo.messages.event.builder.GrantRedeemedEventBuilder;
import com.dormevo.messages.event.builder.IdentityCreatedEventBuilder;
import com.dormevo.messages.event.builder.LocationChangedEventBuilder;
import com.dormevo.messages.event.builder.PaymentWallClosedEventBuilder;
import com.dormevo.messages.event.builder.PaymentWallViewedEventBuilder;
import com.dormevo.messages.event.builder.PingReceivedEventBuilder;
import com.dormevo.messages.event.builder.PlayerStatsEventBuilder;
import com.dormevo.messages.event.builder.PurchaseInvalidatedEventBuilder;
import com.dormevo.messages.event.builder.PurchaseReturnedEventBuilder;
import com.dormevo.messages.event.builder.PurchaseValidatedEventBuilder;
import com.dormevo.messages.event.builder.PurchaseValidationCompletedEventBuilder;
import com.dormevo.messages.event.builder.ReturnPurchaseCommandBuilder;
import com.dormevo.messages.event.builder.SessionEventBuilder;
import com.dormevo.messages.event.builder.SessionStopEventBuilder;
import com.dormevo.messages.event.builder.SoftTransmissionEnvelopeEventBuilder;
import com.dormevo.messages.event.builder.TagAddedBuilder;
import com.dormevo.messages.event.builder.TagRemovedBuilder;
import com.dormevo.messages.event.builder.TransmissionEnvelopeEventBuilder;
import com.dormevo.messages.event.builder.UserProfileUpdatedBuilder;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unnamed.DateTypeAdapter;
import unnamed.Mapper;
import unnamed.MapperBuilder;
import unnamed.TypeAdapters;
import unnamed.TypeFactory;
import unnamed.TypeRef;

/**
 * Static holder only: the private constructor blocks instances, so all callers share the one
 * mapper built when the class is first loaded.
 */
public class GsonMapper {

    /**
     * Assigned exactly once, in the static block below; as a static final set during class
     * initialization, it is visible to every thread before getInstance can return it.
     */
    private static final Mapper mapper;

    static {

        // Each TypeRef subclass is instantiated only to read its type field, which carries the
        // full parameterized type, for example List<VirtualCurrencyMerchandise>, that a plain
        // class literal would lose; these values key the collection serializers registered further
        // down.
        Type virtualCurrencyListType = new VirtualCurrencyMerchandiseListType().type;
        Type inGameItemListType = new InGameItemMerchandiseListType().type;
        Type timeWindowConditionSetType = new TimeWindowConditionSetType().type;

        // Merchandise subtypes are told apart by their "typeref" label; a class other than these
        // three, or a label other than virtualCurrency, inGameItem or bundle, has no mapping in
        // this factory.
        RuntimeTypeAdapterFactory merchandiseTypeAdapterFactory = RuntimeTypeAdapterFactory.
                of(Merchandise.class, "typeref").registerSubtype(VirtualCurrencyMerchandise.class, "virtualCurrency").
                registerSubtype(InGameItemMerchandise.class, "inGameItem").registerSubtype(BundleMerchandise.class, "bundle");

        // Only the time-window condition is registered, so any other PaymentWallCondition subclass
        // has no label in this factory.
        RuntimeTypeAdapterFactory paymentWallConditionAdapterFactory = RuntimeTypeAdapterFactory.
                of(PaymentWallCondition.class, "typeref").registerSubtype(PaymentWallTimeWindowCondition.class, "time-window");

        // Maps each SRMessage subclass to its wire label. Labels are matched as exact strings,
        // letter for letter, so renaming one here breaks exchange with any peer still using the
        // old label; a new message class needs an entry here and one with the same label in the
        // builder factory below.
        RuntimeTypeAdapterFactory srMessageFactory = RuntimeTypeAdapterFactory.
                of(SRMessage.class, "typeref").registerSubtype(AckEvent.class, "ack-event").
                registerSubtype(PingCommand.class, "ping-command").registerSubtype(PingReceivedEvent.class, "ping-receieved-event").
                registerSubtype(IdentityCreatedEvent.class, "identity-created-event").registerSubtype(SessionStartCommand.class, "session-start-command").
                registerSubtype(SessionEvent.class, "session-event").registerSubtype(SessionStopEvent.class, "session-stop-event").
                registerSubtype(GrantRedeemedEvent.class, "grant-redeemed-event").
                registerSubtype(InstallNewPaymentWallsCommand.class, "install-new-payment-walls-command").
                registerSubtype(GrantCommand.class, "grant-command").
                registerSubtype(ValidateGooglePlayPurchaseCommand.class, "validate-google-play-purchase-command").
                registerSubtype(PurchaseValidationCompletedEvent.class, "purchase-validation-completed-event").
                registerSubtype(CurrencyDecreaseCompletedEvent.class, "currency-decrease-completed-event").
                registerSubtype(CurrencyIncreaseCompletedEvent.class, "currency-increase-completed-event").
                registerSubtype(ReturnPurchaseCommand.class, "return-purchase-command").
                registerSubtype(PurchaseReturnedEvent.class, "purchase-returned-event").
                registerSubtype(PaymentWallViewedEvent.class, "payment-wall-viewed-event").
                registerSubtype(PaymentWallClosedEvent.class, "payment-wall-closed-event").
                registerSubtype(EcosystemPaymentMethodViewedEvent.class, "ecosystem-payment-method-viewed-event").
                registerSubtype(PurchaseValidatedEvent.class, "purchase-validated-event").
                registerSubtype(PurchaseInvalidatedEvent.class, "purchase-invalidated-event").
    	        registerSubtype(UserProfileUpdated.class, "user-profile-updated-event").
    	        registerSubtype(CharacterProfileUpdated.class, "character-profile-updated-event").
    	        registerSubtype(TagAdded.class, "tag-added-event").
    	        registerSubtype(TagRemoved.class, "tag-removed-event").
                registerSubtype(LocationChangedEvent.class, "location-changed-event").
                registerSubtype(ConfigureMessageBatchingCommand.class, "configure-message-batching-command").
                registerSubtype(SoftTransmissionEnvelopeEvent.class, "soft-transmission-envelope-event").
                registerSubtype(TransmissionEnvelopeEvent.class, "transmission-envelope-event").
                registerSubtype(AdvertisingInfoEvent.class, "advertising-info-event").
                registerSubtype(ValidateAppleItunesPurchaseCommand.class, "validate-apple-iTunes-purchase-command").
    	        registerSubtype(PlayerStatsEvent.class, "player-stats-event");

        // Builder classes get a parallel factory under the same "typeref" property and reuse the
        // message labels one for one, in the same order, so each label names both a message class
        // and its builder; the two lists must be kept in step.
        RuntimeTypeAdapterFactory srMessageBuilderFactory = RuntimeTypeAdapterFactory.
                of(SRMessageBuilder.class, "typeref");
        // Registrations are made on the existing srMessageBuilderFactory object, which is the one
        // registered on the builder below; the chain's return value is not kept.
        srMessageBuilderFactory.registerSubtype(AckEventBuilder.class, "ack-event").
                registerSubtype(PingCommandBuilder.class, "ping-command").
                registerSubtype(PingReceivedEventBuilder.class, "ping-receieved-event").
                registerSubtype(IdentityCreatedEventBuilder.class, "identity-created-event").
                registerSubtype(SessionStartCommandBuilder.class, "session-start-command").
                registerSubtype(SessionEventBuilder.class, "session-event").
                registerSubtype(SessionStopEventBuilder.class, "session-stop-event").
                registerSubtype(GrantRedeemedEventBuilder.class, "grant-redeemed-event").
                registerSubtype(InstallNewPaymentWallsBuilder.class, "install-new-payment-walls-command").
                registerSubtype(GrantCommandBuilder.class, "grant-command").
                registerSubtype(ValidateGooglePlayPurchaseCommandBuilder.class, "validate-google-play-purchase-command").
                registerSubtype(PurchaseValidationCompletedEventBuilder.class, "purchase-validation-completed-event").
                registerSubtype(CurrencyDecreaseCompletedEventBuilder.class, "currency-decrease-completed-event").
                registerSubtype(CurrencyIncreaseCompletedEventBuilder.class, "currency-increase-completed-event").
                registerSubtype(ReturnPurchaseCommandBuilder.class, "return-purchase-command").
                registerSubtype(PurchaseReturnedEventBuilder.class, "purchase-returned-event").
                registerSubtype(PaymentWallViewedEventBuilder.class, "payment-wall-viewed-event").
                registerSubtype(PaymentWallClosedEventBuilder.class, "payment-wall-closed-event").
                registerSubtype(EcosystemPaymentMethodViewedEventBuilder.class, "ecosystem-payment-method-viewed-event").
                registerSubtype(PurchaseValidatedEventBuilder.class, "purchase-validated-event").
                registerSubtype(PurchaseInvalidatedEventBuilder.class, "purchase-invalidated-event").
    	        registerSubtype(UserProfileUpdatedBuilder.class, "user-profile-updated-event").
    	        registerSubtype(CharacterProfileUpdatedBuilder.class, "character-profile-updated-event").
    	        registerSubtype(TagAddedBuilder.class, "tag-added-event").
    	        registerSubtype(TagRemovedBuilder.class, "tag-removed-event").
                registerSubtype(LocationChangedEventBuilder.class, "location-changed-event").
                registerSubtype(ConfigureMessageBatchingCommandBuilder.class, "configure-message-batching-command").
                registerSubtype(SoftTransmissionEnvelopeEventBuilder.class, "soft-transmission-envelope-event").
                registerSubtype(TransmissionEnvelopeEventBuilder.class, "transmission-envelope-event").
                registerSubtype(AdvertisingInfoEventBuilder.class, "advertising-info-event").
                registerSubtype(ValidateAppleItunesPurchaseCommandBuilder.class, "validate-apple-iTunes-purchase-command").
    	        registerSubtype(PlayerStatsEventBuilder.class, "player-stats-event");

        // The builder only gathers settings here: its fields are read directly below and the
        // Mapper is constructed by hand from them, so any builder setting not passed to that
        // constructor has no effect.
        MapperBuilder builder = new MapperBuilder();
        // Set by plain field assignment; it reaches the Mapper only through the prettyPrinting
        // constructor argument below.
        builder.prettyPrinting = true;
        // Exact-type adapters, each serving only the type it is keyed on: TimeZone, ReferenceCode
        // and Date become plain strings, and TransmissionInfo becomes an object with timestamp,
        // ipAddress and requestId fields.
        builder.registerTypeAdapter(TimeZone.class, new GsonTimeZoneAdapter());
        builder.registerTypeAdapter(ReferenceCode.class, new GsonReferenceCodeAdapter());
        builder.registerTypeAdapter(TransmissionInfo.class, new GsonTransmissionInfoAdapter());
        // Dates read or written through this adapter use GsonDateAdapter's UTC, millisecond
        // pattern.
        builder.registerTypeAdapter(Date.class, new GsonDateAdapter());
        // Keyed on the full generic list types captured above, so this serializer is registered
        // for fields declared with those exact parameterized types and not for lists in general.
        builder.registerTypeAdapter(virtualCurrencyListType, new GsonMerchandiseListSerializer());
        builder.registerTypeAdapter(inGameItemListType, new GsonMerchandiseListSerializer());
        // The condition-set serializer is keyed on Set<PaymentWallTimeWindowCondition> and writes
        // each element as a PaymentWallCondition, the type the label factory registered below is
        // built for.
        builder.registerTypeAdapter(timeWindowConditionSetType, new GsonPaymentWallConditionSetSerializer());
        // The four label factories are registered in this order; the reversal below inverts it in
        // the final list.
        builder.registerTypeAdapterFactory(merchandiseTypeAdapterFactory);
        builder.registerTypeAdapterFactory(paymentWallConditionAdapterFactory);
        builder.registerTypeAdapterFactory(srMessageFactory);
        builder.registerTypeAdapterFactory(srMessageBuilderFactory);

        // assemble the factory list: registered factories in reverse order, then hierarchy factories
        List<TypeFactory> factories = new ArrayList<>();
        // builder.factories is copied and then reversed, so its last entry becomes the first;
        // hierarchyFactories are appended afterwards in their own order.
        factories.addAll(builder.factories);
        Collections.reverse(factories);
        factories.addAll(builder.hierarchyFactories);
        // Date handling falls into three cases: a non-blank pattern, two non-default styles, or
        // neither, in which case no extra date factory is appended.
        String datePattern = builder.datePattern;
        int dateStyle = builder.dateStyle;
        int timeStyle = builder.timeStyle;
        DateTypeAdapter dateTypeAdapter;
        // Because of trim, a pattern made only of spaces counts as blank and falls through to the
        // style check instead of building a pattern adapter.
        if (datePattern != null && !"".equals(datePattern.trim())) {
            // One adapter instance serves java.util.Date, Timestamp and java.sql.Date alike, so
            // all three are written with the same pattern.
            dateTypeAdapter = new DateTypeAdapter(datePattern);
            factories.add(TypeAdapters.newFactory(TypeRef.get(Date.class), dateTypeAdapter));
            factories.add(TypeAdapters.newFactory(TypeRef.get(Timestamp.class), dateTypeAdapter));
            factories.add(TypeAdapters.newFactory(TypeRef.get(java.sql.Date.class), dateTypeAdapter));
        } else if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            dateTypeAdapter = new DateTypeAdapter(dateStyle, timeStyle);
            // Style-based adapters are added only when neither style is the default, so
            // changing just one of them adds nothing.
            factories.add(TypeAdapters.newFactory(TypeRef.get(Date.class), dateTypeAdapter));
            factories.add(TypeAdapters.newFactory(TypeRef.get(Timestamp.class), dateTypeAdapter));
            factories.add(TypeAdapters.newFactory(TypeRef.get(java.sql.Date.class), dateTypeAdapter));
        }
        // Only the settings passed here reach the mapper; factories is the list assembled above,
        // including any date factories appended to its end.
        mapper = new Mapper(builder.excluder, builder.fieldNamingPolicy, builder.instanceCreators,
                builder.serializeNulls, builder.complexMapKeySerialization, builder.generateNonExecutableJson,
                builder.escapeHtmlChars, builder.prettyPrinting, builder.serializeSpecialFloatingPointValues,
                builder.longSerializationPolicy, factories);
    }

    /**
     * Returns the same instance on every call; nothing in this class creates a second one.
     */
    public static final Mapper getInstance() {
        return mapper;
    }

    /**
     * Private and empty so the class cannot be instantiated; all access goes through getInstance.
     */
    private GsonMapper() {

    }
}
