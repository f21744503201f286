// Stand-in for the Realm Java library: the list of row indices held in a row's LIST cell.
package io.realm.internal;

import java.util.List;

public class OsList {
  private final Row row;
  private final long columnIndex;

  public OsList(final Row row, final long columnIndex) {
    this.row = row;
    this.columnIndex = columnIndex;
  }

  /** The cell is read on each call, so the list stays current when the cell is replaced. */
  @SuppressWarnings("unchecked")
  private List<Long> rowIndices() {
    return (List<Long>) row.getTable().get(columnIndex, row.getIndex());
  }

  public long size() {
    return rowIndices().size();
  }

  public long getRowIndex(final int location) {
    return rowIndices().get(location);
  }

  public void setRow(final long location, final long rowIndex) {
    rowIndices().set((int) location, rowIndex);
  }

  public void addRow(final long rowIndex) {
    rowIndices().add(rowIndex);
  }

  public void removeAll() {
    rowIndices().clear();
  }
}
