/*
 * Collects device identity data (a MAC address, the model name and the OS release) and runs shell
 * commands for the lookups that need them. getMacAddress drives resolveMacAddress, which tries
 * four sources in a fixed order and returns the first value that isValidMac accepts. One source,
 * getMacFromSysfs, goes through runCommand and on to runCommandsWithEnv, which packs the outcome
 * into a CommandResult. The Wi-Fi helpers and getMacFromWifiManager read the Context from
 * AppInitializer.appContext, so that field must be set before they are called. The MAC lookups
 * report failure as an empty string rather than null.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.activity.AppInitializer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceIdUtils {
    /**
     * Wraps the single command in an array and always asks for its output, so the result carries
     * the printed text as well as the exit code.
     */
    public static CommandResult runCommand(String cmd, boolean isRoot) {
        return runCommands(new String[]{cmd}, isRoot, true);
    }

    /**
     * 使用shell或者root权限执行命令，需要异步执行
     */
    public static CommandResult runCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // Passes a null environment, which Runtime.exec treats as inheriting the environment of
        // the current process.
        return runCommandsWithEnv(commands, null, isRoot, isNeedResultMsg);
    }

    /**
     * 使用shell或者root权限执行命令，需要异步执行
     */
    public static CommandResult runCommandsWithEnv(String[] commands, String[] environments, boolean isRoot, boolean isNeedResultMsg) {
        // -1 stays the exit code when the command array is empty or when starting or waiting on
        // the process throws, because only a returning waitFor overwrites it.
        int result = -1;
        // An empty or null command array returns at once without starting any process.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, "", "");
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "" : "", environments, null);
            // Commands go to the process's standard input one per line, so the started program has
            // to read and run them as a shell would.
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped so that one missing command does not stop the rest from
                // being sent.
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The trailing exit line ends the session; without it waitFor would block for as long
            // as the shell keeps waiting for more input.
            os.writeBytes("exit\n");
            os.flush();
            // Output is read only after the process has exited; with isNeedResultMsg false both
            // builders stay null and the messages come back empty.
            result = process.waitFor();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String s;
                // The first line is appended bare and each later line after a newline, so the text
                // has no trailing newline: output lines "a" and "b" become "a\nb".
                if ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                    while ((s = successResult.readLine()) != null) {
                        successMsg.append("\n").append(s);
                    }
                }
                if ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                    while ((s = errorResult.readLine()) != null) {
                        errorMsg.append("\n").append(s);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only printed; the method still returns a CommandResult with whatever
            // exit code and text were gathered up to that point.
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (successResult != null) {
                try {
                    successResult.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (errorResult != null) {
                try {
                    errorResult.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // destroy runs after all streams are closed and also on the failure path.
            if (process != null) {
                process.destroy();
            }
        }
        // Null builders mean output was not requested or never read; they become empty strings, so
        // the messages built here are never null.
        return new CommandResult(result, successMsg == null ? "" : successMsg.toString(), errorMsg == null ? "" : errorMsg.toString());
    }

    /**
     * 获取当前设备的MAC地址
     */
    public static String getMacAddress() {
        // When Wi-Fi was already on, no retry is made and the first result is returned as is; the
        // second toggleWifi call leaves Wi-Fi off again, as the method found it.
        String macAddress = resolveMacAddress();
        // 当macAddress为空且wifi未开启时，先打开再关闭wifi，然后再试一次。
        if (TextUtils.isEmpty(macAddress) && !isWifiEnabled()) {
            toggleWifi(true);
            toggleWifi(false);
            macAddress = resolveMacAddress();
        }
        return macAddress;
    }

    /**
     * Order is wlan0 by name, then the interface owning the first non-loopback IPv4 address, then
     * WifiManager, then the property-based lookup. excludeMacs lets a caller reject specific
     * values, and when every source fails the result is an empty string.
     */
    public static String resolveMacAddress(String... excludeMacs) {
        String mac;
        mac = getMacFromWlan0();
        if (isValidMac(mac, excludeMacs)) return mac;
        mac = getMacByInetAddress();
        if (isValidMac(mac, excludeMacs)) return mac;
        mac = getMacFromWifiManager();
        if (isValidMac(mac, excludeMacs)) return mac;
        mac = getMacFromSysfs();
        if (isValidMac(mac, excludeMacs)) return mac;
        return "";
    }



    /**
     * 根据wifi.interface属性对应网卡的address获取mac
     */
    public static String getMacFromSysfs() {
        String macAddress = "";
        String iface;
        // The property output is used unmodified as the interface name in the second command.
        CommandResult result = runCommand("getprop wifi.interface", false);
        if (result.exitCode == 0 && result.successMsg != null) {
            iface = result.successMsg;
            result = runCommand("" + iface + "/address", false);
            // Output from the second command is accepted only when non-empty; otherwise the
            // initial empty string is returned.
            if (result.exitCode == 0 && result.successMsg != null && result.successMsg.length() > 0) {
                macAddress = result.successMsg;
            }
        }
        return macAddress;
    }

    /**
     * 根据IP地址获取MAC地址
     */
    public static String getMacByInetAddress() {
        String macAddress = "";
        try {
            // Asks which interface owns the address from getLocalInetAddress; a device with no
            // such address yields an empty string.
            InetAddress inetAddress = getLocalInetAddress();
            if (inetAddress != null) {
                NetworkInterface network = NetworkInterface.getByInetAddress(inetAddress);
                if (network != null) {
                    byte[] addressByte = network.getHardwareAddress();
                    if (null != addressByte && addressByte.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : addressByte) {
                            stringBuilder.append(String.format("", b));
                        }
                        macAddress = stringBuilder.substring(0, stringBuilder.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 获取网卡wlan0的HardWareAddress地址
     */
    public static String getMacFromWlan0() {
        String macAddress = "";
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                if (nif != null) {
                    // The name match ignores case, and the first matching interface with a
                    // non-empty hardware address returns straight from inside the loop.
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes != null && macBytes.length > 0) {
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                res1.append(String.format("", b));
                            }

                            return res1.substring(0, res1.length() - 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 根据WifiManager获取Mac地址
     */
    public static String getMacFromWifiManager() {
        String macAddress;
        try {
            Context appContext = AppInitializer.appContext;
            // A null WifiManager, a null WifiInfo or an empty address all fall through to the
            // empty-string return, as does any exception.
            WifiManager wifi = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            //WifiManager可用时，返回连接信息中的mac地址
            if (null != wifi) {
                WifiInfo winfo = wifi.getConnectionInfo();
                if (null != winfo) {
                    macAddress = winfo.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress)) {
                        return macAddress;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取设备model
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        return model != null ? model.trim().replaceAll("", "") : "";
    }


    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Walks interfaces in enumeration order, skips those that are down, and returns the first
     * address that is not loopback and whose text holds no colon, which leaves out IPv6 addresses.
     * Null means nothing matched or the interface listing threw.
     */
    public static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                //是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();
                //得到下一个元素
                if (!ni.isUp()) continue;
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                //得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // ip is reset to null for each rejected address, so an interface whose
                    // addresses are all rejected leaves ip null and the outer loop moves on to the
                    // next interface.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(':') < 0) break; //是否为回环地址
                    else ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 当前wifi开关是否开启
     */
    public static boolean isWifiEnabled() {
        // Returns false when the WIFI_SERVICE lookup yields null, which getMacAddress then reads
        // as Wi-Fi being off.
        Context context = AppInitializer.appContext;
        WifiManager localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (localWifiManager == null) {
            return false;
        }
        return localWifiManager.isWifiEnabled();
    }

    /**
     * 切换wifi开关状态
     */
    public static void toggleWifi(boolean toggle) {
        Context context = AppInitializer.appContext;
        WifiManager localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (localWifiManager == null) {
            return;
        }
        // Skipping the call when Wi-Fi is already in the requested state means toggleWifi(true)
        // while Wi-Fi is on does nothing.
        if (toggle == localWifiManager.isWifiEnabled()) {
            return;
        }
        localWifiManager.setWifiEnabled(toggle);
    }

    /**
     * 检测mac地址是否合法
     */
    public static boolean isValidMac(String macAddress, String... excludeArray) {
        // Null and empty addresses are rejected first, so the exclusion loop below only compares
        // non-empty strings.
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }
        // 判定条件
        if ("".equals(macAddress)) {
            return false;
        }
        if (excludeArray == null || excludeArray.length == 0) {
            return true;
        }
        // Comparison is exact and case-sensitive, and null entries in the list are ignored; with
        // the exclude list {"aa"} the address "AA" is still accepted.
        for (String mac : excludeArray) {
            if (mac != null && mac.equals(macAddress)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mutable holder for a process outcome; exitCode stays -1 when the command array was empty or
     * the process failed before waitFor returned.
     */
    public static class CommandResult {
        /**
         * 运行结果
         **/
        public int exitCode;
        /**
         * 运行成功结果
         **/
        public String successMsg;
        /**
         * 运行失败结果
         **/
        public String errorMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            String str = "result: " + exitCode + "\n" +
                    "successMsg: " + successMsg + "\n"
                    + "errorMsg: " + errorMsg;
            return str;
        }
    }


}
