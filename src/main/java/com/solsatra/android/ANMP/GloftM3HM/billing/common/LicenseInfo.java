/*
 * Holds licence strings (four key parts, a code, checksum, PIN, email, password and token) and
 * tests them against length and format rules. Every field and method is private and no constructor
 * is declared, so these values are set and read only from inside the class. The checks build on
 * each other: the key and checksum key are assembled from parts, isCoreValid needs key, checksum
 * key and PIN, and the email, password and token checks are layered on top of that.
 */
package com.solsatra.android.ANMP.GloftM3HM.billing.common;

public final class LicenseInfo {
    private String code;
    private String email;
    private String password;
    private String keyPartTwo;
    private String token;
    private String keyPartThree;
    private String keyPartFour;
    private String checksum;
    private String pin;
    private String keyPartOne;

    private String getToken() {
        return this.token;
    }

    private void setKeyPartTwo(String keyPartTwo) {
        this.keyPartTwo = keyPartTwo;
    }

    private void setKeyPartThree(String keyPartThree) {
        this.keyPartThree = keyPartThree;
    }

    private void setKeyPartFour(String keyPartFour) {
        this.keyPartFour = keyPartFour;
    }

    private void setKeyPartOne(String keyPartOne) {
        this.keyPartOne = keyPartOne;
    }

    private void setEmail(String email) {
        this.email = email;
    }

    private String getEmail() {
        return this.email;
    }

    private String getKeyPartTwo() {
        return this.keyPartTwo;
    }

    /**
     * Both branches yield the field's value, so this behaves the same as getKeyPartFourValue.
     */
    private String getKeyPartFour() {
        return this.keyPartFour == null?null:this.keyPartFour;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private String getKeyPartOne() {
        return this.keyPartOne;
    }

    private String getKeyPartThree() {
        return this.keyPartThree;
    }

    private String getKeyPartFourValue() {
        return this.keyPartFour;
    }

    private String getPin() {
        return this.pin;
    }

    private String getPassword() {
        return this.password;
    }

    private String getCode() {
        return this.code;
    }

    private String getChecksum() {
        return this.checksum;
    }

    private void setCode(String code) {
        this.code = code;
    }

    private void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    private void setPin(String pin) {
        this.pin = pin;
    }

    private void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns null unless all four parts are set; for example parts "abcd", "efgh", "ijkl", "mnop"
     * join into the 16-character "abcdefghijklmnop".
     */
    private String buildKey() {
        return this.getKeyPartOne() != null && this.getKeyPartTwo() != null && this.getKeyPartThree() != null && this.getKeyPartFour() != null?this.getKeyPartOne() + this.getKeyPartTwo() + this.getKeyPartThree() + this.getKeyPartFour():null;
    }

    /**
     * A key passes only when the four parts together reach at least 16 characters.
     */
    private boolean isKeyValid() {
        return this.buildKey() != null && this.buildKey().length() >= 16;
    }

    private boolean isTokenValid() {
        return this.token != null && this.token.length() > 3;
    }

    /**
     * Strictest check: the core rules plus email, password and token, so it fails whenever
     * isEmailAndKeyValid fails.
     */
    private boolean isFullyValid() {
        return this.isCoreValid() && this.isEmailValid() && this.isPasswordValid() && this.isTokenValid();
    }

    /**
     * Exactly one '@' with text after it is needed: "a@b" splits into two parts, "a@b@c" into
     * three, and "a@" into one because split drops trailing empty strings.
     */
    private boolean isEmailValid() {
        return this.email != null && this.email.split("\\@").length == 2;
    }

    private boolean isPasswordValid() {
        return this.password != null && this.password.length() > 3;
    }

    /**
     * Repeats the key, checksum and PIN rules inline; all three must hold.
     */
    private boolean isCoreValid() {
        boolean keyValid = false;
        if(this.buildKey() != null && this.buildKey().length() >= 16) {
            keyValid = true;
        }

        boolean checksumValid = false;
        if(this.buildChecksumKey() != null && this.buildChecksumKey().length() >= 4) {
            checksumValid = true;
        }

        boolean pinValid = false;
        if(this.pin != null && this.pin.length() >= 3) {
            pinValid = true;
        }

        return keyValid && checksumValid && pinValid;
    }

    private boolean isEmailAndKeyValid() {
        return this.isCoreValid() && this.isEmailValid() && this.isPasswordValid();
    }

    /**
     * Appends characters 2 and 3 of the checksum to the code; with code "AB" and checksum "1234"
     * this gives "AB34", which meets the four-character minimum.
     */
    private String buildChecksumKey() {
        return this.code != null && this.checksum != null && this.checksum.length() >= 4?this.code + this.checksum.substring(2, 4):null;
    }

    private boolean isChecksumValid() {
        return this.buildChecksumKey() != null && this.buildChecksumKey().length() >= 4;
    }

    private boolean isPinValid() {
        return this.pin != null && this.pin.length() >= 3;
    }
}
