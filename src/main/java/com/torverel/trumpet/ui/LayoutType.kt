/*
 * Maps layout name strings to enum constants; getByValue returns null for null input or any string
 * matching no constant exactly.
 */
package com.torverel.trumpet.ui

enum class LayoutType(val value: String) {
  CAROUSEL("carousel"), NEWSFEED("newsfeed");
  
  companion object {
    fun getByValue(value: String?): LayoutType? {
      if (value == null) return null
      for (type in values()) {
        if (type.value == value) {
          return type
        }
      }
      
      return null
    }
  }
}
