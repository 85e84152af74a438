/*
 * RecyclerView adapter shared by the call modules' list screens. onBindViewHolder delegates the
 * row contents to bind and attaches a click listener that calls open. The default bind casts each
 * entry to EscapeCallContact and the default open starts the party call activity. A list of any
 * other element type therefore needs both methods overridden.
 */
package common.module.escapecall.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.part_escape_call_virtual.ui.PartEscapeCallPhoneCallActivity;
import com.raldator.part_escape_call_virtual.ui.R;

import java.util.List;

/**
 * One row per contact (avatar, name, number); tapping row i opens the call screen for contact i. The
 * other call modules override bind and open for their own lists.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    public final Context context;
    /**
     * The wildcard lets any module's list be passed in. Only getItemCount and the default bind
     * read it; overrides read their own lists.
     */
    public final List<?> contacts;

    public ContactAdapter(Context context, List<?> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_call_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bind(holder, position);
        // The position is read at click time rather than captured at bind time, so the row's
        // current index opens even after items move. During layout changes it can be NO_POSITION
        // (−1).
        holder.itemView.setOnClickListener(v -> open(holder.getAdapterPosition()));
    }

    public void bind(ViewHolder holder, int position) {
        // The cast throws ClassCastException for lists of other types, which is why the other
        // modules override bind.
        EscapeCallContact contact = (EscapeCallContact) contacts.get(position);
        holder.show(contact.avatar, contact.name, contact.phoneNumber);
    }

    public void open(int position) {
        PartEscapeCallPhoneCallActivity.launch(context, position);
    }

    @Override
    public int getItemCount() {
        // Read on each call, so the count follows the list's current size.
        return contacts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView numberView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivItemAvatar);
            nameView = itemView.findViewById(R.id.tvItemName);
            numberView = itemView.findViewById(R.id.tvItemNumber);
        }

        /** A null number hides the number line. */
        public void show(int avatar, String name, String number) {
            avatarView.setImageResource(avatar);
            nameView.setText(name);
            numberView.setText(number);
            // Visibility is set on every bind because holders are recycled. A row that hid its
            // number must show it again when it is rebound with one.
            numberView.setVisibility(number == null ? View.GONE : View.VISIBLE);
        }
    }
}
