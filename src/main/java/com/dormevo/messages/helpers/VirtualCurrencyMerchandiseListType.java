/*
 * Captures List<VirtualCurrencyMerchandise> as a full generic type for GsonMapper's list
 * serializer registration.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.VirtualCurrencyMerchandise;

import java.util.List;

import unnamed.TypeRef;

final class VirtualCurrencyMerchandiseListType extends TypeRef<List<VirtualCurrencyMerchandise>> {

}
