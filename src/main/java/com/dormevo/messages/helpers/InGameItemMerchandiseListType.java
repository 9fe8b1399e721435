/*
 * Subclassing TypeRef captures List<InGameItemMerchandise> for GsonMapper's serializer
 * registration.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.InGameItemMerchandise;

import java.util.List;

import unnamed.TypeRef;

final class InGameItemMerchandiseListType extends TypeRef<List<InGameItemMerchandise>> {

}
