/*
 * Holds the app's permission name strings as constants in a nested class named permission.
 */
package com.lantanor.pet;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG = "com.lantanor.pet.permission.RECEIVE_MSG";
        public static final String pet = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.lantanor.pet";
    }
}
