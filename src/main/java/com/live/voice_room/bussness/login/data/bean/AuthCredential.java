/*
 * Empty final class: it declares no fields or methods, so its instances carry no data.
 */
package com.live.voice_room.bussness.login.data.bean;

public final class AuthCredential {
}
