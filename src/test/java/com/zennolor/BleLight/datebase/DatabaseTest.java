package com.zennolor.BleLight.datebase;

import static org.junit.Assert.assertEquals;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test
    public void startSeedsLabels() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String[] names = app.getResources().getStringArray(R.array.label_array);
        List<LabelTable> labels = DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll();
        assertEquals(names.length, labels.size());
    }
}
