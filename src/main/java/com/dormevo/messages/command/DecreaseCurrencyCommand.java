/*
 * Carries a request to take an integer amount out of a wallet: the amount travels as the message
 * payload, together with a reason and an item name, and accept hands the command to the
 * MessageHandler overload for this exact class.
 */
package com.dormevo.messages.command;

import com.dormevo.api.WalletDecreaseReason;
import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.IntegerAmount;
import com.dormevo.messages.payload.MessageId;

public class DecreaseCurrencyCommand extends SRMessage<IntegerAmount> implements SRCommand {
    private WalletDecreaseReason reason;
    private String itemName;

    /**
     * Leaves reason and itemName null, and id, header and payload as the superclass no-arg
     * constructor sets them.
     */
    public DecreaseCurrencyCommand() {

    }

    public DecreaseCurrencyCommand(MessageId id,
                                   SRMessageHeader header,
                                   IntegerAmount payload,
                                   WalletDecreaseReason reason,
                                   String itemName) {
        super(id, header, payload);
        this.reason = reason;
        this.itemName = itemName;
    }

    public WalletDecreaseReason getReason() {
        return reason;
    }

    public String getItemName() {
        return itemName;
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
