/*
 * Supplies a fixed set of test device identifiers by appending them to a list the caller owns.
 */
package br.com.lanlelin.utils;

import androidx.annotation.NonNull;

import java.util.List;

public class TestDeviceIds  {
    @NonNull
    public static void addTestDeviceIds(List<String> testDevices) {
        testDevices.add("F111C0A6BADF5843DADF9A2857511947");
        testDevices.add("63C5246E6555475C7192DC770177C500");
        testDevices.add("554F55313C3407482C972B811F27A846");
        testDevices.add("98A8367F2200719DEAD1328764FD9649");
        testDevices.add("49BAF01A088DFF00A8E233AAA869C276");
        testDevices.add("98A8367F2200719DEAD1328764FD9649");
        testDevices.add("4D2A3FBD3B7146AAF29C2B621A57F652");
        testDevices.add("C8CACF9FF61E27835C99A97B80964656");
        testDevices.add("9D9CDB44A5931D09D9BBA01D99D8A83A");
        testDevices.add("AE4F4C55F1BB14D2DB4158EB564C1C83");
        testDevices.add("B4CCA8F6FBB5051C07FCF70118D4BEC6");
        testDevices.add("5D3ED321C1AD39FA2333407C7DFEE933");
        testDevices.add("6AF8964C726CEE73179D065F4FFC6BE7");
        testDevices.add("AD41C3ED9DD0B71BE636ADCE16305E1B");
    }
}
