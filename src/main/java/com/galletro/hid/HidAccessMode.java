/*
 * The two access modes the package tells apart: Foreground and Background.
 */
package com.galletro.hid;

enum HidAccessMode {
  Foreground,
  Background,
}
