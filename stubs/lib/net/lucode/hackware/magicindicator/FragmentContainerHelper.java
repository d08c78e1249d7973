// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven Central does not serve: only the members the app calls.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    /** The title at index, or one imagined beyond either end of the row, shifted by whole widths of the end title. */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData edge;
        int offset;
        if (index < 0) {
            edge = positionDataList.get(0);
            offset = index * edge.width();
        } else {
            edge = positionDataList.get(positionDataList.size() - 1);
            offset = (index - positionDataList.size() + 1) * edge.width();
        }
        PositionData result = new PositionData();
        result.mLeft = edge.mLeft + offset;
        result.mRight = edge.mRight + offset;
        result.mContentLeft = edge.mContentLeft + offset;
        return result;
    }
}
