/*
 * Builds scene display names: the default list from a string-array resource, and a label-prefixed
 * name for a stored scene.
 */
package app.device;

import android.content.Context;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.SceneTable;

import java.util.ArrayList;
import java.util.Arrays;

public class SceneNameUtils {

    public static ArrayList<String> loadDefaultSceneNames(Context context) {
        String[] defaultNames = context.getResources().getStringArray(R.array.st_mtm_scene_name);
        // Copied into an ArrayList so callers can add or remove entries, which the fixed-size
        // Arrays.asList view rejects.
        return new ArrayList<>(Arrays.asList(defaultNames));
    }

    public static String buildSceneFullName(SceneTable sceneTable) {
        String sceneName = sceneTable.getName();
        LabelTable labelTable =
                        DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(sceneTable.getLabel_id());
        // The label row must exist, or labelTable is null and this line throws; label "Home" with
        // scene "Relax" gives "Home_Relax".
        String labelName = labelTable.getName();
        return labelName + "_" + sceneName;
    }
}
