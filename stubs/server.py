#!/usr/bin/env python3
"""Replacement for the app's server (APIName.URL), which can't be had: for tests and local runs.

A small HTTP server (Python 3.11 standard library only) that answers every call the app makes,
computing each answer from in-memory state seeded from stubs/seed.json. Nothing is written to disk.

    python3 stubs/server.py --port PORT [--seed FILE] [--verbose]

It binds 127.0.0.1:PORT (--port 0 picks a free port) and, once listening, prints exactly one line
"READY <port>" on stdout. Paths are matched on their tail: whatever comes before /user/, /home/,
/seller/, /buyer/ or /saudapatra/ is ignored, so the app works with APIName.URL =
"http://127.0.0.1:PORT/api". Parameters are read from the query string and from a form-encoded
(UTF-8) body; answers are JSON, "status" is the string "true"/"false".
"""
import argparse, datetime as dt, html, json, os, random, sys, threading, time, traceback, unicodedata
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

SECTIONS = ('user', 'home', 'seller', 'buyer', 'saudapatra')
# trade_flag -> trade_status. "Sauda Patrak Generat" is the exact (20-character) text the History tabs match.
FLAG_STATUS = {0: 'Waiting', 1: 'Seller Rejected', 2: 'Seller Accepted', 3: 'Buyer Denied',
               4: 'Sauda Patrak Generat', 5: 'Limit Reached', 6: 'Deal Closed'}
DEAD = ('Trade Removed', 'Trade Modified')           # enquiries whose offer the seller removed or edited
SPLIT = 'Trade Splitted'
RATE_KEYS = {'1': 'advance_rate', '2': 'next_day_rate', '3': 'regular_rate'}
CATS = ('today_offer', 'new_enquiry', 'seller_accepted', 'seller_rejected', 'buyer_accepted',
        'buyer_rejected', 'dispatch_done', 'payment_done')
# changeAlertStatus (comment, trader) -> the notification category it clears ("new offer" goes by comment alone)
PAIRS = {('new purchase enquiry', 'seller'): 'new_enquiry', ('has accepted trade id', 'buyer'): 'seller_accepted',
         ('rejected', 'buyer'): 'seller_rejected', ('sauda patrak', 'buyer'): 'buyer_accepted',
         ('rejected', 'seller'): 'buyer_rejected', ('dispatch', 'buyer'): 'dispatch_done',
         ('payment', 'seller'): 'payment_done'}
USER_KEYS = ('first_name last_name email phone mobile_num address city state pincode landmark dob district '
             'location_name').split()
PROFILE_KEYS = ('company_type company_name pan cin gst uadhar vat excise_ecc_code billing_address billing_city '
                'billing_state billing_pincode establishment_date comp_website_url picture').split()
OFFER_KEYS = ('q1 q2 q3 q4 q5 q6 q7 q8 sell_tandc').split()
DISPATCH_KEYS = ('dispatch_date truck_number transport_name dispatch_mobile invoice_number invoice_due_date '
                 'invoice_qty invoice_amount').split()
PAYMENT_KEYS = 'payment_ref_date invoice_type payment_ref_number bank_name amount'.split()
CONTACT_PREFIXES = {'act_user_': 'account', 'sales_user_': 'sales', 'dispatch_user_': 'dispatch'}
REPLAY_SECONDS = 30   # an identical POST/DELETE repeated within this time (Volley's retry) gets the first answer


class Fail(Exception):
    """A refusal: {"status":"false","message":...} with HTTP 200, or 404 where the screen only shows those."""
    def __init__(self, message, code=200):
        super().__init__(message)
        self.code = code


def ok(message='', **kw):
    return {'status': 'true', 'message': message, **kw}


def num(s, what, code=200, whole=False):
    try:
        v = float(str(s).replace(',', '').strip())
        if whole and v != int(v):
            raise ValueError
        return int(v) if whole else v
    except ValueError:
        raise Fail('Enter a valid ' + what, code)


def fmt_day(d, sep='/', short=False):
    return ('%d/%d/%d' % (d.day, d.month, d.year)) if short else d.strftime('%d' + sep + '%m' + sep + '%Y')


def parse_day(s):
    s = ''.join(str(unicodedata.decimal(c)) if c.isdecimal() else c for c in s).strip()
    try:
        return dt.datetime.strptime(s, '%d/%m/%Y').date()
    except ValueError:
        raise Fail('Invalid date %s, expected dd/MM/yyyy' % s)


class State:
    def __init__(self, path):
        with open(path, encoding='utf-8') as f:
            seed = json.load(f)
        now = dt.datetime.now()
        day = lambda n: now.date() + dt.timedelta(days=int(n))
        when_day = lambda v, short=False: fmt_day(day(v), short=short) if isinstance(v, int) else v
        self.lock = threading.Lock()
        self.categories, self.sub_categories = seed['categories'], seed['sub_categories']
        self.locations = seed['locations']
        self.users = {}
        for u in seed['users']:
            u['user'] = {**{k: '' for k in USER_KEYS}, **u.get('user', {}), 'mobile_num': u['mobile_num']}
            u['profile'] = {**{k: '' for k in PROFILE_KEYS}, **u.get('profile', {})}
            for k in ('bank_data', 'contact', 'installed_capacity'):
                u.setdefault(k, [])
            refs = u.get('reference', [])
            u['reference'] = refs + [{'ref_company_name': '', 'ref_name': '', 'ref_mobile': '', 'ref_email': ''}
                                     for _ in range(3 - len(refs))]
            for k in ('rating', 'group_company_code', 'promo_code'):
                u.setdefault(k, '3' if k == 'rating' else '')
            self.users[u['user_code']] = u
        self.promotions = {p['promo_code']: p for p in seed.get('promotions', [])}
        self.offers = {}
        for o in seed['offers']:
            o['date'] = day(o.pop('day', 0))
            o['quantity'] = int(o['quantity'])
            for k in OFFER_KEYS:
                o.setdefault(k, '')
            o.setdefault('promo_code', '0')
            o.setdefault('sell_status', 'Active')
            self.offers[o['sell_id']] = o
        self.trades = []
        for t in seed['trades']:
            t['date'] = day(t.pop('day', 0))
            t['flag'] = int(t['flag'])
            t['quantity'] = int(t['quantity'])
            t.setdefault('trade_id', str(1000 + int(t['id'])))
            t.setdefault('status', FLAG_STATUS[t['flag']])
            t.setdefault('rate', self.offers[t['sell_id']][RATE_KEYS[t['rate_type']]])
            t.setdefault('deal_close', None)
            t.setdefault('closed', ['S', 'B'] if t['flag'] == 6 else [t['deal_close']] if t['deal_close'] else [])
            t.setdefault('splited_trade_id', None)
            for k in ('dispatch_resolved', 'payment_resolved'):
                t.setdefault(k, '')
            for k in ('dispatches', 'payments'):
                for e in t.setdefault(k, []):
                    for dk in ('dispatch_date', 'invoice_due_date'):
                        if dk in e:
                            e[dk] = when_day(e[dk], short=True)
                    if 'payment_ref_date' in e:
                        e['payment_ref_date'] = when_day(e['payment_ref_date'])
                    e.setdefault('ack_status', '0'), e.setdefault('is_active', '1'), e.setdefault('dispute_comment', '')
            self.trades.append(t)
        self.alerts = []
        for a in seed.get('alerts', []):
            hh, mm = map(int, a.pop('time', '10:00').split(':'))
            when = dt.datetime.combine(day(a.pop('day', 0)), dt.time(hh, mm))
            self.add_alert(a['user_code'], a['side'], a.get('category', ''), a.get('trade_id', ''),
                           a.get('company_name', ''), a['comment'], min(when, now), a.get('seen', False))
        self.ids = {'trade': max(int(t['id']) for t in self.trades),
                    'dispatch': max([int(e['auto_dispatch_id']) for t in self.trades for e in t['dispatches']] + [0]),
                    'payment': max([int(e['auto_payment_id']) for t in self.trades for e in t['payments']] + [0]),
                    'offer': max(int(s) for s in self.offers),
                    'bank': max([int(b['id']) for u in self.users.values() for b in u['bank_data']] + [0]),
                    'contact': max([int(c['id']) for u in self.users.values() for c in u['contact']] + [0]),
                    'user': max(int(c[1:]) for c in self.users)}
        self.otps, self.reserved, self.last = {}, {}, {}

    # ---- helpers -------------------------------------------------------------------------------
    def next_id(self, kind):
        self.ids[kind] += 1
        return str(self.ids[kind])

    def add_alert(self, user_code, side, category, trade_id, company, comment, when=None, seen=False):
        self.alerts.append({'n': len(self.alerts), 'user_code': user_code, 'side': side, 'category': category,
                            'trade_id': trade_id, 'company_name': company, 'comment': comment,
                            'when': when or dt.datetime.now(), 'seen': seen})

    def user(self, code, fail=None, http=200):
        u = self.users.get(code or '')
        if not u and fail:
            raise Fail(fail, http)
        return u

    def by_mobile(self, mob):
        return next((u for u in self.users.values() if u['mobile_num'] == mob), None)

    company = staticmethod(lambda u: u['profile']['company_name'])

    def parties(self, t):
        o = self.offers[t['sell_id']]
        return o, self.users[o['user_code']], self.users[t['buyer']]

    def remaining(self, o):
        used = sum(t['quantity'] for t in self.trades
                   if t['sell_id'] == o['sell_id'] and t['flag'] in (4, 6) and not t['splited_trade_id'])
        return o['quantity'] - used

    def trade(self, key, value, fail='Enquiry not found', http=200):
        t = next((t for t in self.trades if t[key] == value), None)
        if not t:
            raise Fail(fail, http)
        return t

    def live_deal(self, tid, http=200):
        t = self.trade('trade_id', tid, 'Deal %s not found' % tid, http)
        if t['flag'] not in (4, 6):
            raise Fail('Trade %s is not a deal' % tid, http)
        if t['flag'] == 6:
            raise Fail('Deal %s is already closed' % tid, http)
        if t['status'] == SPLIT:
            raise Fail('Sauda patra %s was split; use the split deals' % tid, http)
        return t

    def mine(self, t, code, side):
        return (self.offers[t['sell_id']]['user_code'] if side == 'seller' else t['buyer']) == code

    def set_flag(self, t, flag):
        t['flag'], t['status'] = flag, FLAG_STATUS[flag]

    def limit_check(self, o):
        """Open enquiries asking for more than the offer still holds become "Limit Reached" (5)."""
        rem = self.remaining(o)
        for t in self.trades:
            if t['sell_id'] == o['sell_id'] and t['flag'] in (0, 2) and t['status'] not in DEAD and t['quantity'] > rem:
                self.set_flag(t, 5)
                self.add_alert(t['buyer'], 'buyer', '', t['trade_id'], self.company(self.users[o['user_code']]),
                               'Limit reached on Trade Id %s: only %d mt left on the offer, you may requote'
                               % (t['trade_id'], rem))

    def offer_row(self, o):
        row = {k: o[k] for k in ('sell_id', 'sell_status', 'category', 'sub_category', 'advance_rate',
                                 'next_day_rate', 'regular_rate', 'promo_code') + tuple(OFFER_KEYS)}
        row.update(category_name=self.categories[int(o['category']) - 1],
                   sub_category_name=self.sub_categories[int(o['sub_category']) - 1],
                   quantity=str(o['quantity']), remaining_quantity=str(self.remaining(o)),
                   offer_date=fmt_day(o['date']), user_code=o['user_code'])
        return row

    def trade_row(self, t, side, base):
        """One row for enquiry lists, deal lists and history; it carries the keys of both sides."""
        o, s, b = self.parties(t)
        orow = self.offer_row(o)
        row = {k: orow[k] for k in ('sell_id', 'category', 'category_name', 'sub_category', 'sub_category_name',
                                    'q1', 'q2', 'q3', 'q4', 'q5', 'q6', 'q7', 'q8', 'remaining_quantity')}
        row.update(id=t['id'], trade_id=t['trade_id'], category_id=o['category'], terms=o['sell_tandc'],
                   quantity=str(t['quantity']), rate=t['rate'], rate_type=t['rate_type'], quoted_rate=t['quoted_rate'],
                   trade_flag=str(t['flag']), trade_status=t['status'], sale_date=fmt_day(t['date'], '-'),
                   rating=(b if side == 'seller' else s)['rating'],
                   seller_user_code=s['user_code'], seller_mobile_num=s['mobile_num'],
                   seller_company_name=self.company(s), seller_city=s['user']['city'],
                   user_code=b['user_code'], mobile_num=b['mobile_num'], buyer_company_name=self.company(b),
                   buyer_city=b['user']['city'], group_company_code=b['group_company_code'],
                   saudaPatrak_PDF=base + '/saudapatra/' + t['trade_id'] if t['flag'] in (4, 6) else '',
                   dispatch_details=[{k: e.get(k, '') for k in ['auto_dispatch_id'] + DISPATCH_KEYS +
                                      ['ack_status', 'is_active', 'dispute_comment']} for e in t['dispatches']],
                   payment_details=[{k: e.get(k, '') for k in ['auto_payment_id'] + PAYMENT_KEYS +
                                     ['ack_status', 'is_active', 'dispute_comment']} for e in t['payments']],
                   dispatch_resolved=t['dispatch_resolved'], payment_resolved=t['payment_resolved'],
                   splited_trade_id=t['splited_trade_id'], deal_close=t['deal_close'])
        return row

    def side_trades(self, code, side):
        return sorted((t for t in self.trades if self.mine(t, code, side)), key=lambda t: (t['date'], int(t['id'])),
                      reverse=True)


# ---- user ---------------------------------------------------------------------------------------
def login(st, p, side, base):
    u = st.by_mobile(p.get('mobile_num', '').strip())
    if not u or u['password'] != p.get('password', ''):
        raise Fail('Invalid mobile number or password')
    u['fcm_token'] = p.get('fcm_token', '')
    return ok('Login successful', userData={'user_code': u['user_code'], 'mobile_num': u['mobile_num']})


def get_user_otp(st, p, side, base):
    mob = p.get('mobile_num', '').strip()
    if len(mob) != 10 or not mob.isdigit():
        raise Fail('Enter a valid 10 digit mobile number')
    otp = st.otps.setdefault(mob, '%04d' % random.randint(1000, 9999))   # the same OTP until it is used
    out = ok('OTP sent to ' + mob, otp=otp)
    if not st.by_mobile(mob):
        while mob not in st.reserved:
            code = 'U' + st.next_id('user')
            if code not in st.users and code not in st.reserved.values():
                st.reserved[mob] = code
        out['user_code'] = st.reserved[mob]
    return out


def update_password(st, p, side, base):
    mob, pw = p.get('mobile_num', '').strip(), p.get('password', '')
    u = st.by_mobile(mob)
    if not u:
        raise Fail('This mobile number is not registered')
    if p.get('type') == '2':                 # change password from the profile: the current one instead of an OTP
        if p.get('current_password', '') != u['password']:
            raise Fail('Current password is wrong', 404)
    elif not p.get('otp') or st.otps.get(mob) != p.get('otp', '').strip():
        raise Fail('Invalid OTP')
    if len(pw) < 6:
        raise Fail('Password must be at least 6 characters')
    u['password'] = pw
    st.otps.pop(mob, None)
    return ok('Your password has been changed. Please login with the new password.')


def register_user(st, p, side, base):
    mob, code = p.get('mobile_num', '').strip(), p.get('user_code', '').strip()
    if len(mob) != 10 or not mob.isdigit():
        raise Fail('Enter a valid 10 digit mobile number', 404)
    if st.by_mobile(mob):
        raise Fail('This mobile number is already registered', 404)
    if not code or code in st.users or st.reserved.get(mob, code) != code or \
            any(c == code and m != mob for m, c in st.reserved.items()):
        raise Fail('Invalid user code; request a new OTP', 404)
    if mob not in st.otps or st.otps[mob] != p.get('st_otp', '').strip():
        raise Fail('Invalid OTP; verify your mobile number first', 404)
    for k, label in (('first_name', 'first name'), ('company_name', 'company name')):
        if not p.get(k, '').strip():
            raise Fail('Enter the ' + label, 404)
    if len(p.get('password', '')) < 6:
        raise Fail('Password must be at least 6 characters', 404)
    user = {k: p.get(k, '') for k in USER_KEYS}
    user.update(mobile_num=mob, pincode=p.get('pincode', p.get('zipcode', '')))
    profile = {**{k: '' for k in PROFILE_KEYS}, 'company_name': p['company_name'], 'company_type': p.get('company_type', '')}
    st.users[code] = {'user_code': code, 'mobile_num': mob, 'password': p['password'], 'rating': '3',
                      'group_company_code': '', 'promo_code': '', 'user': user, 'profile': profile, 'bank_data': [],
                      'contact': [], 'installed_capacity': [],
                      'reference': [{'ref_company_name': '', 'ref_name': '', 'ref_mobile': '', 'ref_email': ''}] * 3}
    st.otps.pop(mob), st.reserved.pop(mob, None)
    return ok('Registration successful')


def get_user_details(st, p, side, base):
    u = st.user(p.get('user_code'), 'User not found', 404)
    return ok('', data={'user': dict(u['user'], user_code=u['user_code']),
                        'user_profile': dict(u['profile'], group_company_code=u['group_company_code'],
                                             promo_code=u['promo_code'], rating=u['rating']),
                        'bank_data': u['bank_data'], 'contact': u['contact'], 'reference': u['reference'],
                        'installed_capacity': u['installed_capacity']})


def personal_details(st, p, side, base):
    u = st.user(p.get('user_code'), 'User not found', 404)
    if not p.get('first_name', '').strip():
        raise Fail('Enter the first name', 404)
    if p.get('email') and '@' not in p['email']:
        raise Fail('Enter a valid email address', 404)
    for k in USER_KEYS:
        if k in p and k != 'mobile_num':
            u['user'][k] = p[k]
    for k in ('company_type', 'company_name'):
        if k in p:
            u['profile'][k] = p[k]
    return ok('Personal details updated successfully')


def business_details(st, p, side, base):
    u = st.user(p.get('user_code'), 'User not found', 404)
    prof = u['profile']
    for k in ('pan', 'cin', 'vat', 'excise_ecc_code', 'billing_address', 'billing_city', 'billing_state',
              'billing_pincode', 'establishment_date', 'comp_website_url'):
        if k in p:
            prof[k] = p[k]
    if p.get('picture'):
        prof['picture'] = p['picture']
    bank = {k: p.get(k, '') for k in ('bank_account_name', 'bank_branch_name', 'bank_account_number', 'bank_ifsc_code')}
    bid = p.get('bank_id', '').strip()
    if bid:
        row = next((b for b in u['bank_data'] if b['id'] == bid), None)
        if not row:
            raise Fail('Bank record not found', 404)
        row.update(bank)
    elif any(bank.values()):
        u['bank_data'].append(dict(bank, id=st.next_id('bank')))
    return ok('Business details updated successfully')


def contact_details(st, p, side, base):
    u = st.user(p.get('user_code'), 'User not found', 404)
    todo = []
    for prefix, kind in CONTACT_PREFIXES.items():
        vals = {'first_name': p.get(prefix + 'name', ''), 'phone': p.get(prefix + 'phone', ''),
                'mobile_num': p.get(prefix + 'mobile', ''), 'email': p.get(prefix + 'email', '')}
        cid = p.get(prefix + 'id', '').strip()
        row = next((c for c in u['contact'] if (c['id'] == cid if cid else c['user_type'] == kind)), None)
        if cid and not row:
            raise Fail('Contact record %s not found' % cid, 404)
        if row or any(vals.values()):
            todo.append((row, kind, vals))
    for row, kind, vals in todo:
        if not row:
            row = {'id': st.next_id('contact'), 'user_type': kind}
            u['contact'].append(row)
        row.update(vals)
    return ok('Contact details updated successfully')


# ---- home ---------------------------------------------------------------------------------------
def get_notification(st, p, side, base):
    counts = {c: 0 for c in CATS}
    for a in st.alerts:
        if a['user_code'] == p.get('user_code') and not a['seen'] and a['category'] in counts:
            counts[a['category']] += 1
    return ok('', notify={'total': str(sum(counts.values())), **{k: str(v) for k, v in counts.items()}})


def change_alert_status(st, p, side, base):
    st.user(p.get('user_code'), 'User not found')
    comment, trader = p.get('comment', '').strip().lower(), p.get('trader', '').strip().lower()
    cat = 'today_offer' if comment == 'new offer' else PAIRS.get((comment, trader))
    if not cat:
        raise Fail('Unknown alert type')
    n = 0
    for a in st.alerts:
        if a['user_code'] == p['user_code'] and a['category'] == cat and not a['seen']:
            a['seen'], n = True, n + 1
    return ok('%d alert(s) marked as seen' % n)


def get_location(st, p, side, base):
    return ok('Locations found', location=st.locations)


# ---- seller: offers and promotions -----------------------------------------------------------------
def get_todays_offer(st, p, side, base):
    u = st.user(p.get('user_code'), 'User not found')
    rows = [st.offer_row(o) for o in sorted(st.offers.values(), key=lambda o: -int(o['sell_id']))
            if o['user_code'] == u['user_code'] and o['date'] == dt.date.today()]
    if not rows:
        return {'status': 'false', 'promo_code': u['promo_code'], 'message': 'No offer found', 'offer': []}
    return ok('', promo_code=u['promo_code'], offer=rows)


def offer_fields(st, p):
    cat, sub = num(p.get('category'), 'category', 404, True), num(p.get('sub_category'), 'sub category', 404, True)
    if not 1 <= cat <= len(st.categories) or not 1 <= sub <= len(st.sub_categories):
        raise Fail('Choose a category and a sub category', 404)
    qty = num(p.get('quantity'), 'quantity', 404, True)
    if qty <= 0:
        raise Fail('Enter a valid quantity', 404)
    rates = {k: (p.get(k) or '0').strip() for k in RATE_KEYS.values()}
    vals = [num(v, 'rate', 404) for v in rates.values()]
    if min(vals) < 0 or max(vals) <= 0:
        raise Fail('Enter at least one rate', 404)
    return dict(rates, category=str(cat), sub_category=str(sub), quantity=qty,
                promo_code=(p.get('promo_code') or '0').strip(), **{k: p.get(k, '') for k in OFFER_KEYS})


def add_offer(st, p, side, base):
    u = st.user(p.get('user_code'), 'User not found', 404)
    o = dict(offer_fields(st, p), sell_id=st.next_id('offer'), user_code=u['user_code'], date=dt.date.today(),
             sell_status='Active')
    st.offers[o['sell_id']] = o
    r = st.offer_row(o)
    for other in st.users:
        if other != u['user_code']:
            st.add_alert(other, 'buyer', 'today_offer', '', st.company(u), '%s posted a new offer: %s %s, %d mt'
                         % (st.company(u), r['category_name'], r['sub_category_name'], o['quantity']))
    return ok('Offer added successfully', sell_id=o['sell_id'])


def kill_enquiries(st, o, status, verb):
    for t in st.trades:
        if t['sell_id'] == o['sell_id'] and t['flag'] in (0, 2, 5) and t['status'] not in DEAD:
            t['status'] = status
            st.add_alert(t['buyer'], 'buyer', '', t['trade_id'], st.company(st.users[o['user_code']]),
                         '%s %s the offer of Trade Id %s' % (st.company(st.users[o['user_code']]), verb, t['trade_id']))


def update_offer(st, p, side, base):
    u = st.user(p.get('user_code'), 'User not found', 404)
    o = st.offers.get(p.get('sell_id', ''))
    if not o or o['user_code'] != u['user_code']:
        raise Fail('Offer not found', 404)
    if o['sell_status'] == 'Trade Removed':
        raise Fail('This offer was removed', 404)
    f = offer_fields(st, p)
    if f['quantity'] < o['quantity'] - st.remaining(o):
        raise Fail('Quantity cannot be below the %d mt already sold' % (o['quantity'] - st.remaining(o)), 404)
    o.update(f)
    kill_enquiries(st, o, 'Trade Modified', 'modified')
    return ok('Offer updated successfully')


def delete_offer(st, p, side, base):
    o = st.offers.get(p.get('sell_id', ''))
    if not o or o['user_code'] != p.get('user_code'):
        raise Fail('Offer not found')
    if o['sell_status'] == 'Trade Removed':
        return ok('Offer already deleted')
    o['sell_status'] = 'Trade Removed'
    kill_enquiries(st, o, 'Trade Removed', 'removed')
    return ok('Offer deleted successfully')


def get_promo(st, p, side, base):
    promo = st.promotions.get(p.get('promo_code', ''))
    if not promo:
        raise Fail('No promotion found')
    tiers = sorted(promo['tiers'], key=lambda x: float(x['from_qty']))[:4]
    return ok('', promotions=[dict(x, promo_code=promo['promo_code']) for x in tiers])


def insert_promo(st, p, side, base):
    u = st.user(p.get('user_code'), 'User not found', 404)
    lists = [[x.strip() for x in p.get(k, '').split(',')] for k in ('from_qty', 'to_qty', 'discount_per_ton')]
    if not any(lists[2]):
        raise Fail('Enter the discount per ton', 404)
    tiers = []
    for i, d in enumerate(lists[2]):
        f, t = (lists[0][i] if i < len(lists[0]) else ''), (lists[1][i] if i < len(lists[1]) else '')
        if not (f and t and d):
            raise Fail('Complete slab %d (from, to and discount)' % (i + 1), 404)
        if num(f, 'quantity', 404) > num(t, 'quantity', 404) or num(d, 'discount', 404) < 0:
            raise Fail('Check slab %d: from must not exceed to' % (i + 1), 404)
        tiers.append({'from_qty': f, 'to_qty': t, 'discount_per_ton': d})
    if len(tiers) > 4:
        raise Fail('At most 4 slabs', 404)
    code = p.get('promo_code', '').strip()
    if code in ('', '0', 'null'):
        code = u['promo_code'] or 'PROMO' + u['user_code']
    if code in st.promotions and st.promotions[code]['user_code'] != u['user_code']:
        raise Fail('Promo code %s belongs to another seller' % code, 404)
    st.promotions[code] = {'promo_code': code, 'user_code': u['user_code'], 'tiers': tiers}
    u['promo_code'] = code
    return ok('Promotion saved successfully', promo_code=code)


# ---- enquiries and deals (both sides) --------------------------------------------------------------
def get_current_enq(st, p, side, base):
    rows = [st.trade_row(t, side, base) for t in st.side_trades(p.get('user_code'), side)]
    if not rows:
        return {'status': 'false', 'message': 'No enquiries found', 'ce_Offer': []}
    return ok('', ce_Offer=rows)


def change_trade_status(st, p, side, base):
    t = st.trade('id', p.get('id', ''))
    o, s, b = st.parties(t)
    new = p.get('status', '')
    allowed = {'seller': {'2': 'accepted', '1': 'rejected'}, 'buyer': {'4': 'accepted', '3': 'rejected'}}[side]
    if new not in allowed:
        raise Fail('Invalid status')
    if str(t['flag']) == new:
        return ok('Trade Id %s is already %s' % (t['trade_id'], allowed[new]))
    if t['status'] in DEAD or o['sell_status'] == 'Trade Removed':
        raise Fail('The seller has %s this offer' % ('removed' if 'Removed' in t['status'] else 'modified'))
    if t['flag'] != (0 if side == 'seller' else 2):
        raise Fail('Trade Id %s is %s and cannot be %s' % (t['trade_id'], t['status'], allowed[new]))
    if new in ('2', '4') and t['quantity'] > st.remaining(o):
        st.set_flag(t, 5)
        st.add_alert(b['user_code'], 'buyer', '', t['trade_id'], st.company(s), 'Limit reached on Trade Id %s: only '
                     '%d mt left on the offer, you may requote' % (t['trade_id'], st.remaining(o)))
        return ok('Limit reached: only %d mt left on this offer' % st.remaining(o))
    st.set_flag(t, int(new))
    tid = t['trade_id']
    if new == '2':
        st.add_alert(b['user_code'], 'buyer', 'seller_accepted', tid, st.company(s), '%s has Accepted Trade Id %s' % (st.company(s), tid))
    elif new == '1':
        st.add_alert(b['user_code'], 'buyer', 'seller_rejected', tid, st.company(s), '%s has rejected Trade Id %s' % (st.company(s), tid))
    elif new == '3':
        st.add_alert(s['user_code'], 'seller', 'buyer_rejected', tid, st.company(b), '%s has rejected Trade Id %s' % (st.company(b), tid))
    else:
        t['date'] = dt.date.today()
        for code, sd, other in ((b['user_code'], 'buyer', s), (s['user_code'], 'seller', b)):
            st.add_alert(code, sd, 'buyer_accepted', tid, st.company(other),
                         'Sauda patrak generated for Trade Id %s with %s' % (tid, st.company(other)))
        st.limit_check(o)
        return ok('Sauda patrak generated for Trade Id %s' % tid, saudaPatrak_PDF=base + '/saudapatra/' + tid)
    return ok('Trade Id %s %s' % (tid, allowed[new]))


def requote_trade(st, p, side, base):
    t = st.trade('id', p.get('id', '')) if p.get('id') else st.trade('trade_id', p.get('trade_id', ''))
    o, s, b = st.parties(t)
    q = num(p.get('quantity'), 'quantity', whole=True)
    if t['flag'] == 0 and t['quantity'] == q:
        return ok('Requote already sent for Trade Id %s' % t['trade_id'])
    if t['flag'] != 5:
        raise Fail('Only an enquiry that reached the limit can be requoted')
    if t['status'] in DEAD or o['sell_status'] == 'Trade Removed':
        raise Fail('The seller has removed or modified this offer')
    top = min(t['quantity'], st.remaining(o))
    if not 0 < q <= top:
        raise Fail('Quantity must be between 1 and %d mt' % top)
    t['quantity'] = q
    st.set_flag(t, 0)
    st.add_alert(s['user_code'], 'seller', 'new_enquiry', t['trade_id'], st.company(b), '%s sent a new purchase '
                 'enquiry (requote) for %d mt, Trade Id %s' % (st.company(b), q, t['trade_id']))
    return ok('Requote sent for %d mt' % q)


def get_current_deals(st, p, side, base):
    rows = [st.trade_row(t, side, base) for t in st.side_trades(p.get('user_code'), side)
            if t['flag'] == 4 and t['status'] != SPLIT]
    return ok('' if rows else 'No current deals', cd_Offer=rows)


def get_current_deals_by_trade(st, p, side, base):
    t = st.trade('trade_id', p.get('tradeId', p.get('trade_id', '')), 'Deal not found')
    if t['flag'] not in (4, 6) or not st.mine(t, p.get('user_code'), side):
        raise Fail('Deal not found')
    return ok('', cd_Offer=[st.trade_row(t, side, base)])


def close_deal(st, p, side, base):
    t = st.trade('trade_id', p.get('trade_id', ''), 'Deal not found')
    if t['flag'] == 6:
        return ok('Deal %s is closed' % t['trade_id'])
    t = st.live_deal(t['trade_id'])
    o, s, b = st.parties(t)
    mark = 'S' if side == 'seller' else 'B'
    if mark in t['closed']:
        return ok('You have already closed this deal; waiting for the other party')
    entries = t['dispatches'] + t['payments']
    if not t['dispatches'] or not t['payments']:
        raise Fail('A deal needs a dispatch and a payment before it can be closed')
    if any(e['is_active'] == '9' for e in entries):
        raise Fail('Resolve the dispute before closing this deal')
    if any(e['ack_status'] != '1' for e in entries):
        raise Fail('Every dispatch and payment must be acknowledged before closing')
    t['closed'].append(mark)
    me, other, oside = (s, b, 'buyer') if side == 'seller' else (b, s, 'seller')
    if len(t['closed']) == 2:
        st.set_flag(t, 6)
        t['deal_close'] = mark
        for code, sd, cp in ((b['user_code'], 'buyer', s), (s['user_code'], 'seller', b)):
            st.add_alert(code, sd, '', t['trade_id'], st.company(cp), 'Deal closed: Trade Id %s' % t['trade_id'])
        return ok('Deal %s closed' % t['trade_id'])
    t['deal_close'] = mark
    st.add_alert(other['user_code'], oside, '', t['trade_id'], st.company(me), '%s closed Trade Id %s; close it from '
                 'your side to finish the deal' % (st.company(me), t['trade_id']))
    return ok('Deal %s closed from your side' % t['trade_id'])


def get_deal_history(st, p, side, base):
    return ok('', history_info=[st.trade_row(t, side, base) for t in st.side_trades(p.get('user_code'), side)])


def get_alert(st, p, side, base):
    rows = [a for a in st.alerts if a['user_code'] == p.get('user_code') and a['side'] == side]
    if 'custom_date' in p:
        d = parse_day(p['custom_date'])
        rows = [a for a in rows if a['when'].date() == d]
    if 'trade_id' in p:
        rows = [a for a in rows if a['trade_id'] and a['trade_id'] == p['trade_id']]
    rows.sort(key=lambda a: (a['when'], a['n']), reverse=True)
    if not rows:
        return {'status': 'false', 'message': 'No Alerts Found', 'custom_alert': []}
    return ok('', custom_alert=[{'when': a['when'].strftime('%d/%m/%Y %H:%M:%S'), 'comment': a['comment'],
                                 'trade_id': a['trade_id']} for a in rows])


def auto_fill_trade_id(st, p, side, base):
    seen, rows = set(), []
    for a in sorted(st.alerts, key=lambda a: (a['when'], a['n']), reverse=True):
        key = (a['company_name'], a['trade_id'])
        if a['user_code'] == p.get('user_code') and a['side'] == side and a['trade_id'] and key not in seen:
            seen.add(key)
            rows.append({'company_name': key[0], 'trade_id': key[1]})
    if not rows:
        return {'status': 'false', 'message': 'No trades found', 'alert_auto': []}
    return ok('', alert_auto=rows)


# ---- dispatches and payments -------------------------------------------------------------------------
def entries(t, kind, ids):
    key = 'auto_dispatch_id' if kind == 'dispatches' else 'auto_payment_id'
    want = [i.strip() for i in ids.split(',') if i.strip()]
    return [e for e in t[kind] if e[key] in want], want


def add_dispatch(st, p, side, base):
    t = st.live_deal(p.get('trade_id', ''), 404)
    o, s, b = st.parties(t)
    if p.get('mobile_num') and p['mobile_num'] != s['mobile_num']:
        raise Fail('Only the seller of this deal can add a dispatch', 404)
    for k in ('dispatch_date', 'truck_number', 'invoice_number', 'invoice_qty'):
        if not p.get(k, '').strip():
            raise Fail('Enter the ' + k.replace('_', ' '), 404)
    qty = num(p['invoice_qty'], 'invoice quantity', 404)
    sent = sum(num(e['invoice_qty'], 'quantity') for e in t['dispatches'])
    if qty <= 0 or sent + qty > t['quantity']:
        raise Fail('Dispatch quantity exceeds the deal: %g of %d mt left' % (t['quantity'] - sent, t['quantity']), 404)
    e = {k: p.get(k, '') for k in DISPATCH_KEYS}
    e.update(auto_dispatch_id=st.next_id('dispatch'), ack_status='0', is_active='1', dispute_comment='')
    t['dispatches'].append(e)
    st.add_alert(b['user_code'], 'buyer', 'dispatch_done', t['trade_id'], st.company(s), '%s added a dispatch for '
                 'Trade Id %s (truck %s, %s mt)' % (st.company(s), t['trade_id'], e['truck_number'], e['invoice_qty']))
    return ok('Dispatch added successfully', auto_dispatch_id=e['auto_dispatch_id'])


def add_payment(st, p, side, base):
    t = st.live_deal(p.get('trade_id', ''), 404)
    o, s, b = st.parties(t)
    if p.get('user_code') != b['user_code']:
        raise Fail('Only the buyer of this deal can add a payment', 404)
    for k in PAYMENT_KEYS:
        if not p.get(k, '').strip():
            raise Fail('Enter the ' + k.replace('_', ' '), 404)
    try:
        parse_day(p['payment_ref_date'])
    except Fail:
        raise Fail('Enter the payment date as dd/MM/yyyy', 404)
    if num(p['amount'], 'amount', 404) <= 0:
        raise Fail('Enter a valid amount', 404)
    e = {k: p[k] for k in PAYMENT_KEYS}
    e.update(auto_payment_id=st.next_id('payment'), ack_status='0', is_active='1', dispute_comment='')
    t['payments'].append(e)
    st.add_alert(s['user_code'], 'seller', 'payment_done', t['trade_id'], st.company(b), '%s added a payment of %s '
                 'for Trade Id %s' % (st.company(b), e['amount'], t['trade_id']))
    return ok('Payment added successfully', auto_payment_id=e['auto_payment_id'])


def delete_entries(st, p, kind, http):
    t = st.live_deal(p.get('trade_id', ''), http)
    o, s, b = st.parties(t)
    found, want = entries(t, kind, p.get('auto_dispatch_id' if kind == 'dispatches' else 'auto_payment_id', ''))
    if not want:
        raise Fail('Select an entry to delete', http)
    if any(e['ack_status'] == '1' or e['is_active'] == '9' for e in found):
        raise Fail('Acknowledged or disputed entries cannot be deleted', http)
    for e in found:
        t[kind].remove(e)
    what = 'dispatch' if kind == 'dispatches' else 'payment'
    to, sd, by = (b, 'buyer', s) if kind == 'dispatches' else (s, 'seller', b)
    if found:
        st.add_alert(to['user_code'], sd, '', t['trade_id'], st.company(by), '%s deleted %d %s entr%s of Trade Id %s'
                     % (st.company(by), len(found), what, 'y' if len(found) == 1 else 'ies', t['trade_id']))
    return ok('%s deleted successfully' % what.capitalize())


def ack_or_dispute(st, p, kind, dispute):
    t = st.live_deal(p.get('trade_id', ''))
    o, s, b = st.parties(t)
    found, want = entries(t, kind, p.get('auto_dispatch_id' if kind == 'dispatches' else 'auto_payment_id', ''))
    what = 'dispatch' if kind == 'dispatches' else 'payment'
    if not found or len(found) != len(set(want)):
        raise Fail('No such %s entry' % what)
    comment = p.get('dispute_comment', '').strip()
    if dispute and not comment:
        raise Fail('Enter the reason for the dispute')
    for e in found:
        if dispute and e['ack_status'] == '1':
            raise Fail('An acknowledged %s cannot be disputed' % what)
        if not dispute and e['is_active'] == '9':
            raise Fail('A disputed %s cannot be acknowledged' % what)
    found = [e for e in found if (e['is_active'] != '9' if dispute else e['ack_status'] != '1')]
    if not found:
        return ok('Already %s' % ('disputed' if dispute else 'acknowledged'))
    for e in found:
        if dispute:
            e['is_active'], e['dispute_comment'] = '9', comment
        else:
            e['ack_status'] = '1'
    to, sd, by = (s, 'seller', b) if kind == 'dispatches' else (b, 'buyer', s)
    st.add_alert(to['user_code'], sd, '', t['trade_id'], st.company(by), '%s %s a %s of Trade Id %s%s' % (
        st.company(by), 'raised a dispute on' if dispute else 'acknowledged', what, t['trade_id'],
        ': ' + comment if dispute else ''))
    return ok('Dispute raised' if dispute else '%s acknowledged' % what.capitalize())


# ---- group companies and split --------------------------------------------------------------------
def group_of(st, code):
    u = st.users.get(code or '')
    if not u or u['group_company_code'] != code:
        return []
    return [u] + sorted((m for m in st.users.values() if m['group_company_code'] == code and m is not u),
                        key=lambda m: m['user_code'])


def get_group_company(st, p, side, base):
    group = group_of(st, p.get('user_code'))
    if not group:
        raise Fail('You are not the head of a group of companies')
    return ok('', company=[{'user_code': m['user_code'], 'company_name': st.company(m), 'city': m['user']['city']}
                           for m in group])


def split_sauda_patra(st, p, side, base):
    t = st.live_deal(p.get('trade_id', ''), 404)
    o, s, b = st.parties(t)
    group = {m['user_code']: m for m in group_of(st, p.get('user_code'))}
    if b['user_code'] != p.get('user_code') or not group:
        raise Fail('Only the group head that bought this deal can split it', 404)
    if t['splited_trade_id'] or t['dispatches'] or t['payments'] or t['closed']:
        raise Fail('This sauda patra can no longer be split', 404)
    try:
        parts = [(str(x['user_code']), int(str(x['quantity']).strip())) for x in json.loads(p.get('split', ''))]
    except (ValueError, TypeError, KeyError, AttributeError):
        raise Fail('Split must be a list of companies and quantities', 404)
    if not parts or any(c not in group or q <= 0 for c, q in parts) or len({c for c, q in parts}) != len(parts):
        raise Fail('Each part needs a different company of your group and a quantity above 0', 404)
    if sum(q for c, q in parts) != t['quantity']:
        raise Fail('The parts must add up to %d mt' % t['quantity'], 404)
    t['status'] = SPLIT
    made = []
    for code, q in parts:
        n = st.next_id('trade')
        child = {k: t[k] for k in ('sell_id', 'rate_type', 'quoted_rate', 'rate')}
        child.update(id=n, trade_id=str(1000 + int(n)), buyer=code, quantity=q, flag=4, status=FLAG_STATUS[4],
                     date=dt.date.today(), deal_close=None, closed=[], splited_trade_id=t['trade_id'],
                     dispatch_resolved='', payment_resolved='', dispatches=[], payments=[])
        st.trades.append(child)
        made.append(child['trade_id'])
        st.add_alert(code, 'buyer', 'buyer_accepted', child['trade_id'], st.company(s), 'Sauda patrak split from Trade '
                     'Id %s: Trade Id %s for %d mt allotted to you' % (t['trade_id'], child['trade_id'], q))
    st.add_alert(s['user_code'], 'seller', '', t['trade_id'], st.company(b), '%s split Trade Id %s into Trade Ids %s'
                 % (st.company(b), t['trade_id'], ', '.join(made)))
    return ok('Sauda patra split successfully', trade_ids=made)


def sauda_patra_page(st, tid):
    t = next((t for t in st.trades if t['trade_id'] == tid and t['flag'] in (4, 6)), None)
    if not t:
        return 404, '<!DOCTYPE html><html><body><p>No sauda patra for trade %s</p></body></html>' % html.escape(tid)
    o, s, b = st.parties(t)
    r = st.trade_row(t, 'buyer', '')
    rows = [('Trade Id', tid), ('Date', r['sale_date']), ('Seller', '%s, %s' % (st.company(s), s['user']['city'])),
            ('Buyer', '%s, %s' % (st.company(b), b['user']['city'])),
            ('Material', '%s (%s)' % (r['category_name'], r['sub_category_name'])), ('Quantity', '%d mt' % t['quantity']),
            ('Rate', '%s per mt (%s)' % (t['rate'], {'1': 'Advance', '2': 'Next Day', '3': 'Regular'}[t['rate_type']])),
            ('Terms', o['sell_tandc']), ('Status', t['status'])] + \
           ([('Split from', t['splited_trade_id'])] if t['splited_trade_id'] else [])
    cells = ''.join('<tr><th>%s</th><td>%s</td></tr>' % (html.escape(k), html.escape(str(v))) for k, v in rows)
    return 200, ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>Sauda Patra %s</title></head><body>'
                 '<h1>Sauda Patra</h1><p>Deal between %s and %s</p><table>%s</table></body></html>'
                 % (html.escape(tid), html.escape(st.company(s)), html.escape(st.company(b)), cells))


ROUTES = {
    ('user', 'login'): login, ('user', 'get_user_otp'): get_user_otp, ('user', 'updatepassword'): update_password,
    ('user', 'registeruser'): register_user, ('user', 'getuserdetails'): get_user_details,
    ('user', 'insertupdatepersonaldetails'): personal_details, ('user', 'insertupdatebussdetails'): business_details,
    ('user', 'insertupdatecondetails'): contact_details,
    ('home', 'getnotification'): get_notification, ('home', 'changealertstatus'): change_alert_status,
    ('home', 'getlocation'): get_location,
    ('seller', 'gettodaysoffer'): get_todays_offer, ('seller', 'addoffer'): add_offer,
    ('seller', 'updateoffer'): update_offer, ('seller', 'deleteoffer'): delete_offer, ('seller', 'getpromo'): get_promo,
    ('seller', 'insertpromo'): insert_promo, ('seller', 'adddispatch'): add_dispatch,
    ('seller', 'deletedispatch'): lambda st, p, side, base: delete_entries(st, p, 'dispatches', 200),
    ('seller', 'ackpayment'): lambda st, p, side, base: ack_or_dispute(st, p, 'payments', False),
    ('seller', 'addpaymentdispute'): lambda st, p, side, base: ack_or_dispute(st, p, 'payments', True),
    ('buyer', 'ackdispatch'): lambda st, p, side, base: ack_or_dispute(st, p, 'dispatches', False),
    ('buyer', 'adddispatchdispute'): lambda st, p, side, base: ack_or_dispute(st, p, 'dispatches', True),
    ('buyer', 'deletepayment'): lambda st, p, side, base: delete_entries(st, p, 'payments', 404),
    ('buyer', 'requotetrade'): requote_trade, ('buyer', 'addpayment'): add_payment,
    ('buyer', 'getgroupcompany'): get_group_company,
    ('buyer', 'splitsaudapatra'): split_sauda_patra,
}
for _name, _fn in (('getcurrentenq', get_current_enq), ('changetradestatus', change_trade_status),
                   ('getcurrentdeals', get_current_deals), ('getcurrentdealsbytrade', get_current_deals_by_trade),
                   ('closedeal', close_deal), ('getdealhistory', get_deal_history), ('getalert', get_alert),
                   ('autofilltradeid', auto_fill_trade_id)):
    ROUTES[('seller', _name)] = ROUTES[('buyer', _name)] = _fn
NO_REPLAY = {'login', 'get_user_otp'}


class Handler(BaseHTTPRequestHandler):
    server_version = 'StubServer/1.0'
    state = None
    verbose = False

    def log_message(self, fmt, *args):
        if self.verbose:
            sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))

    do_GET = lambda self: self.handle_call('GET')
    do_POST = lambda self: self.handle_call('POST')
    do_PUT = lambda self: self.handle_call('PUT')
    do_DELETE = lambda self: self.handle_call('DELETE')

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            data = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if not size:
                    self.rfile.readline()
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        n = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(n) if n > 0 else b''

    def send(self, code, payload, ctype='application/json; charset=utf-8'):
        data = (payload if isinstance(payload, str) else json.dumps(payload, ensure_ascii=False)).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.send_header('Cache-Control', 'no-store')
        self.end_headers()
        self.wfile.write(data)

    def handle_call(self, method):
        url = urlsplit(self.path)
        parts = [x for x in url.path.split('/')]
        i = next((i for i, x in enumerate(parts) if x in SECTIONS and i + 1 < len(parts) and parts[i + 1]), None)
        body = self.read_body().decode('utf-8', 'replace')
        if i is None:
            return self.send(404, {'status': 'false', 'message': 'Unknown API ' + url.path})
        section, name = parts[i], parts[i + 1]
        base = 'http://%s%s' % (self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port,
                                '/'.join(parts[:i]))
        st = self.state
        with st.lock:
            if section == 'saudapatra':
                return self.send(*sauda_patra_page(st, name), ctype='text/html; charset=utf-8')
            fn = ROUTES.get((section, name.lower()))
            if not fn:
                return self.send(404, {'status': 'false', 'message': 'Unknown API ' + url.path})
            p = dict(parse_qsl(url.query, keep_blank_values=True))
            try:
                if body.lstrip().startswith('{'):
                    p.update({k: v if isinstance(v, str) else json.dumps(v) for k, v in json.loads(body).items()})
                elif body:
                    p.update(parse_qsl(body, keep_blank_values=True, encoding='utf-8', errors='replace'))
            except ValueError:
                return self.send(404, {'status': 'false', 'message': 'Unreadable request body'})
            key = (method, section, name.lower())
            sig = tuple(sorted(p.items()))
            last = st.last.get(key)
            if method != 'GET' and name not in NO_REPLAY and last and last[0] == sig and \
                    time.time() - last[1] < REPLAY_SECONDS:
                return self.send(200, last[2])            # a retried POST: answer as before, change nothing
            try:
                code, out = 200, fn(st, p, section, base)
            except Fail as e:
                code, out = e.code, {'status': 'false', 'message': str(e)}
            except Exception as e:                        # a bug here: say so rather than hang the app
                traceback.print_exc()
                code, out = 500, {'status': 'false', 'message': 'Server error: %s' % e}
            if method != 'GET':
                st.last[key] = (sig, time.time(), out) if code == 200 and out.get('status') == 'true' else None
        self.send(code, out)


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--port', type=int, default=8080)
    ap.add_argument('--seed', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json'))
    ap.add_argument('--verbose', action='store_true', help='log every request on stderr')
    args = ap.parse_args()
    Handler.state, Handler.verbose = State(args.seed), args.verbose
    httpd = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    httpd.daemon_threads = True
    print('READY %d' % httpd.server_port, flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        httpd.server_close()


if __name__ == '__main__':
    main()
