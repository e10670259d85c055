/*
 * Produces a device identifier and keeps it in a file, so that later calls return the same value,
 * in one of two independent ways. readKey resolves the app's external files directory, creates
 * hsy/hsyid.txt holding a dashless random UUID on first use, and returns the file's text.
 * getCustomUUID reads hsy/hsyid under the data directory through getUUIDByFile and readFileString;
 * if that read is empty, it calls creatUUIDFile to write "hxy" plus the current time, then reads
 * again. The two ways share only the name constants, not the file.
 */
package cn.fenterex.baselibrary;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 描述：主要功能是获取设备的唯一ID的工具类
 */

public class GetDeviceIdUtil {

    private static final String TAG = "GetDeviceIdUtil";

        /**
         * readKey adds ".txt" to this name while the data-directory path uses it bare, so the two
         * ways never read each other's file.
         */
        private static final String UUID_FILE_NAME = "hsyid";
        private static final String UUID_FILE_DIR = "hsy/";
        /**
         * Only creatUUIDFile assigns this; getUUIDByFile builds its own local directory of the
         * same name.
         */
        private static File uuidDir;//文件夹

    private static Activity mActivity;


    /**
     * 生成去掉横线的随机UUID, 32位
     **/

    public  static String getUUID()
    {
        //会生成标准形式的通用唯一识别码（UUID）
        String uuid = UUID.randomUUID().toString();
       // The standard string form is 36 characters with four dashes, so removing them leaves 32
       // hex characters.
       return uuid.toString().replaceAll("-", "");
    }

    /**
     * 读取外部存储中应用目录下 hsy/hsyid.txt 保存的设备唯一码
     * 1、外部存储未挂载时返回 null
     * 2、文件不存在时先创建文件并写入新生成的UUID
     * @return 32位码
     * @throws IOException
     */
    public static String readKey(Activity activity) throws IOException {
        // Held in a static field only until the files directory is resolved.
        mActivity = activity;
        //判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);

        // The activity reference is dropped before this early null return too, so callers get null
        // rather than an exception.
        if (!sdCardExist) {
            mActivity = null;
            return null;
        }
        //读取sd卡中文件夹中的文件 hsy/hsyid.txt
        String fielfilesDir = mActivity.getExternalFilesDir("").getAbsolutePath();
        mActivity = null;


        File fileDir = new File(fielfilesDir, UUID_FILE_DIR);
        // mkdir creates only this last level; its parent is the files directory already returned
        // by getExternalFilesDir.
        if (!fileDir.exists())
        {
            fileDir.mkdir();
        }
        File file = new File(fileDir, UUID_FILE_NAME + ".txt");

        // Only a call that finds no file writes one, so later calls keep returning the same UUID
        // until the file is deleted.
        if (!file.exists()) {
            file.createNewFile();
            FileWriter fileWriter = null;
            try {
                //写入uuid到文件中去
                fileWriter = new FileWriter(file);
                // Write errors are printed and not rethrown, so an empty file can remain and the
                // read below then yields "".
                fileWriter.write(getUUID());
                fileWriter.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            }
        }

        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {

            FileReader fileReader = new FileReader(file);
            stringBuilder = new StringBuilder();
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            // Lines are joined without separators; the writer emits one line with no newline, so
            // the result is just the 32-character UUID.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        // If reading failed, this returns whatever was appended before the failure, possibly "".
        return stringBuilder.toString();
    }


    /**
     * 从本地文件读取标识，读不到时先创建文件再读取
     */
    public static String getCustomUUID(){
        // A missing file makes readFileString throw, which getUUIDByFile catches and turns into
        // "", sending control to the create step.
        String CurrentUUID = getUUIDByFile();
        if (TextUtils.isEmpty(CurrentUUID)) {
            creatUUIDFile();
            // If creatUUIDFile wrote nothing, because external storage was not mounted, this
            // second read is still empty and "" is returned.
            CurrentUUID = getUUIDByFile();
        }
        return CurrentUUID;
    }

    // 存储应用辨号到本地
    public static void creatUUIDFile() {
        uuidDir = new File(Environment.getDataDirectory(), UUID_FILE_DIR);
        if(!uuidDir.exists()) uuidDir.mkdirs();
        File uuidFile = new File(uuidDir, UUID_FILE_NAME);
        String hxyUUID = null;
            // The value is not random: epoch millis 1700 give "hxy1700".
            hxyUUID = "hxy" + System.currentTimeMillis();
            writeStringTofile(uuidFile, hxyUUID);
    }
    private static void writeStringTofile(File uuidFile, String hxyUUID) {
        // The write happens only when external storage reports mounted; otherwise a marker is
        // printed and no file is written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            OutputStream fileOutputStream = null;
            try {
                // The false flag truncates any existing content instead of appending.
                fileOutputStream = new FileOutputStream(uuidFile , false);
                // getBytes uses the platform default charset, matching the default-charset reader
                // in readFileString.
                byte[] strbyte = hxyUUID.getBytes();
                fileOutputStream.write(strbyte);
                fileOutputStream.flush();
            }catch (FileNotFoundException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            System.out.println("GetDeviceIdUtil:NOFW");
        }
    }

    // 获取存储在本地的设备唯一标识码
    public static String getUUIDByFile() {
        // Rebuilds the same path as creatUUIDFile so both refer to one file.
        File uuidDir = new File(Environment.getDataDirectory(), UUID_FILE_DIR);
        if(!uuidDir.exists()) uuidDir.mkdirs();
        File uuidFile = new File(uuidDir, UUID_FILE_NAME);
        String uuids = "";
        try {
            uuids = readFileString(uuidFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uuids;
    }


    public static String readFileString(File file)  throws IOException{
        InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
        StringBuilder sb = new StringBuilder();
        // Reads in 4096-character chunks; appending only the i characters actually read keeps a
        // short final chunk from adding stale buffer content.
        char[] buf = new char[1024*4];
        int i = -1;
        try {
            while ((i = isr.read(buf)) != -1){
                sb.append(buf,0,i);
            }
        }finally {
            // The reader is closed even when read throws; the exception still reaches the caller.
            isr.close();
        }
        return sb.toString();
    }

}
