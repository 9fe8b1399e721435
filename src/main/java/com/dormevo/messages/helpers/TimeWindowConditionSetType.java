/*
 * Captures the generic Set<PaymentWallTimeWindowCondition> type that GsonMapper keys the
 * condition-set serializer on.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.PaymentWallTimeWindowCondition;

import java.util.Set;

import unnamed.TypeRef;

final class TimeWindowConditionSetType extends TypeRef<Set<PaymentWallTimeWindowCondition>> {

}
