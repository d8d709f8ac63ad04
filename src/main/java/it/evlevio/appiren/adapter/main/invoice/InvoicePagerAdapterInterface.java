package it.evlevio.appiren.adapter.main.invoice;

/**
 * Lets callers change an invoice pager's delegate flag and then refresh its pages.
 */
public interface InvoicePagerAdapterInterface {
    void setHasDelegate(boolean mode);

    void notifyDataSetChanged();
}
