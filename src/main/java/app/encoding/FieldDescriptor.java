/*
 * Value object pairing a field name with a map of properties, compared on both parts so it can act
 * as a key in hashed collections. create gives a descriptor with an empty, unmodifiable map.
 * property makes a FieldProperty with the fixed second argument 2.
 */
package app.encoding;

import app.common.FieldProperty;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
   public final String name;
   public final Map properties;

   public FieldDescriptor(String name, Map properties) {
      this.name = name;
      this.properties = properties;
   }

   public static FieldProperty property(String name) {
      return new FieldProperty(name, 2);
   }

   public static FieldDescriptor create(String name) {
      return new FieldDescriptor(name, Collections.emptyMap());
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof FieldDescriptor)) {
         return false;
      } else {
         FieldDescriptor descriptor = (FieldDescriptor)obj;
         // name must be non-null here and in hashCode, or the call throws a NullPointerException.
         return this.name.equals(descriptor.name) && this.properties.equals(descriptor.properties);
      }
   }

   @Override
   public final int hashCode() {
      return this.name.hashCode() * 31 + this.properties.hashCode();
   }

   @Override
   public final String toString() {
      // Only the map's values are printed, not its keys.
      String fieldName = this.name;
      Collection values = this.properties.values();
      return (new StringBuilder(fieldName.length() + 19 + String.valueOf(values).length())).append("FieldDescriptor{name=").append(fieldName).append(", properties=").append(values).append("}").toString();
   }
}
